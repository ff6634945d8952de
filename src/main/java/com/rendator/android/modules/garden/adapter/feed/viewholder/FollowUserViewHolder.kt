/*
 * Binds a feed entry about a followed user. The base FollowFeedViewHolder binding runs first. Then
 * the avatar, level icon, name, profile and follower and post counts are filled from the entry's
 * single object. Tapping the row opens that user's home page through RouterManager and logs a
 * hashtag-page click event for the follow tab.
 */
package com.rendator.android.modules.garden.adapter.feed.viewholder

import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented
import com.rendator.android.R
import com.rendator.android.netdata.feed.FollowFeedItemBean
import com.rendator.android.netdata.feed.ObjectBean
import com.rendator.common.cleanarchitecture.AvatarView
import com.rendator.common.intergation.stat.StatAgent
import com.rendator.common.intergation.stat.internal.BundleBuilder
import com.rendator.common.network.glide.GlideApp
import com.rendator.support.thirdparty.arouter.RouterManager

class FollowUserViewHolder(view: View, optListener: FollowFeedViewHolder.OptionListener)
    : FollowFeedViewHolder(view, optListener) {
    private val listener: FollowFeedViewHolder.OptionListener = optListener

    /**
     * The base binding runs first, and the followed-user fields are written after it.
     */
    override fun bind(itemData: FollowFeedItemBean) {
        super.bind(itemData)
        bindFollowedUser(itemData)
    }

    /**
     * Nothing is bound unless there is exactly one actor. The object is bound only when there is
     * also exactly one object; otherwise the object views are left as they were.
     */
    private fun bindFollowedUser(bean: FollowFeedItemBean) {
        val actor = bean.actor
        if (actor != null && actor.size == 1){
            val obj = bean.obj
            if (obj != null && obj.size == 1) {
                bindObject(obj[0])
            }
            val actorBean = actor[0]
            // The abstract view gets the actor's profile text but is set to GONE right after, so
            // it does not show on this row.
            itemView.findViewById<TextView>(R.id.abstractTv).text = actorBean.userProfile
            itemView.findViewById<TextView>(R.id.abstractTv).visibility = View.GONE
        }
    }

    private fun bindObject(bean: ObjectBean) {
        // A null avatar URL becomes an empty string, so loadAvatarImg always receives a non-null
        // value.
        itemView.findViewById<AvatarView>(R.id.followedAvatar).loadAvatarImg(
                bean.avatar ?: "", "default_user_avatar")
        // isKol is compared to true, so null counts as not KOL. Both branches set the icon state,
        // so a recycled avatar does not carry the icon choice of an earlier item.
        if (bean.isKol == true) {
            itemView.findViewById<AvatarView>(R.id.followedAvatar).loadIcon(null,"ic_vip")
        }else {
            itemView.findViewById<AvatarView>(R.id.followedAvatar).showIcon(false)
        }
        GlideApp.with(itemView)
                .load(bean.levelIcon)
                .into(itemView.findViewById<ImageView>(R.id.followedUserLevel))
        itemView.findViewById<TextView>(R.id.followedUserName).text = bean.name
        itemView.findViewById<TextView>(R.id.userContent).text = bean.userProfile
        itemView.findViewById<LinearLayout>(R.id.followedFollowView).visibility = View.GONE
        // Builds the subtitle by concatenation. For example, followedCount 120 and userTopicCount
        // 8 give "粉丝：120 | 发布：8".
        itemView.findViewById<TextView>(R.id.followedSubTitle).text =
                "粉丝："+bean.followedCount + " | 发布：" + bean.userTopicCount
        // A new listener is set on every bind and replaces the earlier one, so a recycled row
        // opens the user it now shows.
        itemView.setOnClickListener(FollowUserClickListener(bean))
    }

    /**
     * Holds the bound object so a later tap still knows which user to open. It navigates by
     * actorId, logs the event, and then passes the view to the Sensors click tracker.
     */
    class FollowUserClickListener(private val bean: ObjectBean) : View.OnClickListener {
        @SensorsDataInstrumented
        override fun onClick(view: View) {
            RouterManager.userHomeIndex(bean.actorId)
            StatAgent.logEvent(
                "app_hashtag_page", BundleBuilder.newBuilder()
                    .put("click_topic_type", "关注用户-1对1")
                    .put("tab_name", "关注").build()
            )
            SensorsDataAutoTrackHelper.trackViewOnClick(view)
        }
    }

}
