/*
 * Binds a recommended-user row in a feed list: an avatar with a VIP badge for KOL users, follower
 * and post counts, the name, a reason tag and a follow button. When the user is logged in, tapping
 * the button toggles the follow state through UserModel.doFollow. The response flips follStatus on
 * the bean itself and repaints the button only if the holder still shows that bean. The close
 * button hands the bean to RemoveCallback, and a tap on the row opens the user's home page.
 * StatAgent events are logged on each bind, follow click and row tap.
 */
package com.rendator.android.modules.garden.adapter.feed.viewholder

import android.content.Context
import android.support.v4.content.ContextCompat
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import com.rendator.android.R
import com.rendator.android.netdata.feed.RecommendBean
import com.rendator.android.network.ErrorConsumer
import com.rendator.android.network.api2.UserModel
import com.rendator.common.basic.util.XwsUtils
import com.rendator.common.cleanarchitecture.AvatarView
import com.rendator.common.intergation.stat.StatAgent
import com.rendator.common.intergation.stat.internal.BundleBuilder
import com.rendator.support.data.DataCenter
import com.rendator.support.thirdparty.adhoc.AdHocAgent
import com.rendator.support.thirdparty.arouter.RouterManager
import com.rendator.support.utils.SupportActivityUtils

class RecommendUserViewHolder(itemView: View, val context: Context, val mRemoveCallback: RemoveCallback, val pageSource: String) : RecyclerView.ViewHolder(itemView) {

    /**
     * Holds the bean from the latest non-null bind. The follow response compares it by identity,
     * so a recycled holder is not repainted with another user's state.
     */
    private var boundBean: RecommendBean? = null

    fun bind(bean: RecommendBean?) {
        // A null bean leaves the views, the listeners and boundBean as the previous bind left
        // them.
        bean?.let {
            boundBean = bean
            itemView.findViewById<ImageView>(R.id.close_btn).setOnClickListener {
                mRemoveCallback?.onRemove(bean)
            }
            itemView.findViewById<AvatarView>(R.id.avatar).loadAvatarImg(bean.userAvatar ?: "", "default_user_avatar")

            // isKol is nullable, so null is treated like false and the badge is hidden.
            if (bean.isKol == true) {
                itemView.findViewById<AvatarView>(R.id.avatar)
                        .loadIcon(null, "ic_vip")
            } else {
                itemView.findViewById<AvatarView>(R.id.avatar).showIcon(false)
            }

            // The follower count goes through XwsUtils.formatFollowerCount, while the post count
            // is printed as it is.
            itemView.findViewById<TextView>(R.id.abs_text).setText("${XwsUtils.formatFollowerCount(bean.followerCount)}粉丝 | ${bean.postCount} 次发布")
            itemView.findViewById<TextView>(R.id.user_name).setText(bean.userName)
            itemView.findViewById<TextView>(R.id.reason_text).setText(bean.showTag)
            itemView.findViewById<TextView>(R.id.follow_status_text).apply {
                val textView = this
                val imageView = itemView.findViewById<ImageView>(R.id.follow_status_image)
                val buttonView = itemView.findViewById<LinearLayout>(R.id.followView)
                // The three views are captured once here, so the async follow response can repaint
                // them without looking them up again.
                setFollowState(textView, imageView, buttonView, bean.follStatus)
                itemView.findViewById<LinearLayout>(R.id.followView).setOnClickListener {
                    if (DataCenter.isLogin()) {
                        AdHocAgent.recommondUserClick()
                        UserModel.doFollow(bean.userId, "index")
                                .subscribe({ followedResp ->
                                    bean.follStatus = !bean.follStatus
                                    if (boundBean === bean) {
                                        setFollowState(textView, imageView, buttonView, bean.follStatus)
                                    }
                                    val toast = Toast.makeText(this@RecommendUserViewHolder.context, followedResp.respText, Toast.LENGTH_SHORT)
                                    toast.show()
                                }, object : ErrorConsumer() {
                                    override fun onMessage(msg: String) {

                                        val toast = Toast.makeText(this@RecommendUserViewHolder.context, msg, Toast.LENGTH_SHORT)
                                        toast.show()
                                    }
                                })
                    } else {
                        // When the user is logged out, no request is sent and only the login
                        // screen opens, yet the follow event below is still logged.
                        SupportActivityUtils.startLoginActivity()
                    }
                    // This runs on every tap, logged in or not. It reports the negation of
                    // follStatus as it stands when this line runs, and a failed request never
                    // flips that status.
                    logFollowEvent(bean.userId, bean.userName, !bean.follStatus, bean.showTag, pageSource)
                }
            }
            itemView.setOnClickListener {
                RouterManager.userHomeIndex(bean.userId)
                // Row taps reuse the follow event with enterUcenter set to true, which sets them
                // apart from follow-button taps, where it stays null.
                logFollowEvent(bean.userId, bean.userName, !bean.follStatus, bean.showTag, pageSource, true)
                AdHocAgent.recommondUserReview()
            }
            // This is logged on every bind, so a row that is bound again is counted again.
            logRecommendView(bean.userId, bean.userName, bean.showTag, pageSource)
        }
    }

    /**
     * The followed state shows the grey followed background with the add icon hidden. The
     * not-followed state shows the button background, white text and the visible add icon.
     */
    private fun setFollowState(textView: TextView, imageView: ImageView, buttonView: View, follStatus: Boolean) {
        if (follStatus) {
            buttonView.background = ContextCompat.getDrawable(itemView.context, R.drawable.topic_followed_bg)
            textView.text = "已关注"
            textView.setTextColor(ContextCompat.getColor(itemView.context, R.color.mediumGrey))
            imageView.setImageResource(R.drawable.personal_followed_icon)
            imageView.visibility = View.GONE
        } else {
            buttonView.background = ContextCompat.getDrawable(itemView.context, R.drawable.button_bg_shape)
            textView.text = "关注"
            textView.setTextColor(ContextCompat.getColor(itemView.context, R.color.white))
            imageView.setImageResource(R.drawable.follow_add_white_icon)
            imageView.visibility = View.VISIBLE
        }
    }

    /**
     *  推荐用户浏览
     */
    fun logRecommendView(userId: String, userName: String, recommendReason: String, pageSource: String) {

        StatAgent.logEvent("app_recommend_users",
                BundleBuilder.newBuilder()
                        .put("view_user_id", userId)
                        .put("view_user_name", userName)
                        .put("recommend_reason", recommendReason)
                        .put("page_source", pageSource)
                        .build())
    }

    /**
     *  关注用户事件
     */
    fun logFollowEvent(userId: String, userName: String, follow: Boolean, recommendReason: String, pageSource: String, enterUcenter: Boolean? = null) {
        StatAgent.logEvent("app_follow_user",
                BundleBuilder.newBuilder()
                        .put("followed_user_id", userId)
                        .put("followed_user_name", userName)
                        .put("enter_ucenter", enterUcenter)
                        .put("follow", follow)
                        .put("recommend_reason", recommendReason)
                        .put("page_source", pageSource)
                        .build())
    }

    /**
     * Supplied through the constructor, it receives the bean whose close button was tapped.
     */
    interface RemoveCallback {
        fun onRemove(bean: RecommendBean)
    }
}
