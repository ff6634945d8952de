/*
 * Fills one recommended-user card from a RecommendBean: avatar, name, follower and post counts,
 * tag, a follow button, a horizontal topic list (or an empty view) and a close button. A follow
 * click sends followUser with +1 or -1 based on the current follStatus. On success, follStatus is
 * reset from the response status and the parent adapter is asked to rebind this position, so bind
 * runs again and redraws the button. A close click passes adapterPosition to OnItemCloseListener.
 * Each bind logs a view event through StatAgent, and the header and follow clicks log follow
 * events.
 */
package com.rendator.android.modules.garden.adapter.feed.viewholder

import android.content.Context
import android.support.v4.content.ContextCompat
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented
import com.rendator.android.R
import com.rendator.android.gif.RoundedCenterCrop
import com.rendator.android.modules.garden.adapter.feed.adapter.RecommendTopicAdapter
import com.rendator.android.netdata.FollowedResp
import com.rendator.android.netdata.feed.RecommendBean
import com.rendator.android.network.ToastErrorConsumer
import com.rendator.android.network.RemoteApi
import com.rendator.android.network.req.FollowedReq
import com.rendator.common.basic.util.XwsUtils
import com.rendator.common.intergation.stat.StatAgent
import com.rendator.common.intergation.stat.internal.BundleBuilder
import com.rendator.common.network.glide.GlideApp
import com.rendator.support.thirdparty.arouter.RouterManager
import io.reactivex.functions.Consumer
import org.jetbrains.anko.backgroundResource
import org.jetbrains.anko.textColor

/**
 * source is handed only to RecommendTopicAdapter, while pageSource is attached to every event this
 * holder logs.
 */
class RecommendUserViewHolder2(view: View, val context: Context, val source: String?, val callback: OnItemCloseListener, val pageSource: String) : RecyclerView.ViewHolder(view) {
    private val actorAvatar = itemView.findViewById<ImageView>(com.rendator.xiangkan.R.id.actorAvatar)
    private val actorName = itemView.findViewById<TextView>(com.rendator.xiangkan.R.id.actorName)
    private val actorLevel = itemView.findViewById<ImageView>(com.rendator.xiangkan.R.id.actorLevel)
    private val actorSubTitle = itemView.findViewById<TextView>(com.rendator.xiangkan.R.id.actorSubTitle)
    private val tagTitle = itemView.findViewById<TextView>(R.id.tagTitle)
    private val followText = itemView.findViewById<TextView>(R.id.followTv)
    private val followView = itemView.findViewById<View>(com.rendator.xiangkan.R.id.followView)
    private val followIcon = itemView.findViewById<ImageView>(R.id.followIcon)
    private val headerView = itemView.findViewById<View>(com.rendator.xiangkan.R.id.headerView)
    private val kolIcon = itemView.findViewById<View>(com.rendator.xiangkan.R.id.kolIcon)
    private val recyclerView = itemView.findViewById<RecyclerView>(com.rendator.xiangkan.R.id.recycler_view)

    /**
     * Created once per holder, on first access in init, and reused across binds; each bind with
     * topics replaces its contents through updateTopics.
     */
    val mAdapter by lazy { RecommendTopicAdapter(context, source) }

    init {
        recyclerView.adapter = mAdapter
        val layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        recyclerView.layoutManager = layoutManager
    }

    fun bind(itemData: RecommendBean) {
        // The avatar is loaded as a bitmap and transformed before it is placed in actorAvatar.
        GlideApp.with(context).asBitmap().load(itemData.userAvatar)
                .transform(RoundedCenterCrop(40)).into(actorAvatar)

        actorName.text = itemData.userName
        actorLevel.visibility = View.GONE
        // isKol is nullable, and null hides the icon the same way false does.
        if (itemData.isKol == true){
            kolIcon.visibility = View.VISIBLE
        }else{
            kolIcon.visibility = View.GONE
        }

        // The follower count goes through XwsUtils.formatFollowerCount, but postCount is inserted
        // as it is.
        actorSubTitle.text = XwsUtils.formatFollowerCount(itemData.followerCount) + "粉丝 | ${itemData.postCount}发布"
        tagTitle.text = itemData.showTag
        followView.visibility = View.VISIBLE
        // Both branches set the text, icon, background and color, so a recycled holder keeps
        // nothing from the item it showed before.
        if (itemData.follStatus) {
            followText.text = "已关注"
            followIcon.visibility = View.GONE
            followIcon.setImageResource(R.drawable.done_charcoal)
            followView.backgroundResource = R.drawable.topic_followed_bg
            followText.textColor = ContextCompat.getColor(context, R.color.colorCharcoal)
        } else {
            followText.text = "关注"
            followIcon.visibility = View.VISIBLE
            followIcon.setImageResource(R.drawable.follow_add_white_icon)
            followView.backgroundResource = R.drawable.theme_big_radius
            followText.textColor = ContextCompat.getColor(context, R.color.white)
        }
        // The listener is replaced on every bind and holds this itemData, so a click acts on the
        // item bound last.
        followView.setOnClickListener(object : View.OnClickListener {
            @SensorsDataInstrumented
            override fun onClick(v: View?) {
                // Sends -1 when already followed and 1 otherwise.
                val followAction = if (itemData.follStatus) -1 else 1
                // A null userId is sent as an empty string, and request errors go to
                // ToastErrorConsumer instead of the consumer below.
                RemoteApi.ApiRepository.followUser(FollowedReq(itemData.userId ?: "", followAction)).subscribe(object : Consumer<FollowedResp> {
                    override fun accept(resp: FollowedResp) {
                        // Response status 1 or 2 sets follStatus to true, and any other status
                        // sets it to false, whatever action was sent.
                        itemData.follStatus = ((resp.status == 1) || (resp.status == 2))

                        // Rebinding through the adapter redraws the button from the updated
                        // follStatus. This is skipped when the item is no longer attached to a
                        // RecyclerView or has no adapter position.
                        val parent = itemView.parent
                        val position = adapterPosition
                        if (parent is RecyclerView && position != RecyclerView.NO_POSITION) {
                            parent.adapter?.notifyItemChanged(position)
                        }
                        val toast = Toast.makeText(context, resp.respText, Toast.LENGTH_SHORT)
                        toast.show()
                    }
                }, ToastErrorConsumer())

                // The follow flag is the negation of follStatus at the moment this line runs.
                logFollowClick(itemData.userId, itemData.userName, "商详页面", !itemData.follStatus, itemData.showTag, pageSource)
                SensorsDataAutoTrackHelper.trackViewOnClick(v)
            }
        })
        val recommendTopic = itemData.recommendTopic
        // A null or empty topic list hides the list and shows emptyView instead.
        if (recommendTopic != null && recommendTopic.size > 0) {
            mAdapter.updateTopics(recommendTopic, itemData.userId)
            recyclerView.visibility = View.VISIBLE
            // emptyView is looked up on each bind instead of being kept in a field.
            itemView.findViewById<TextView>(R.id.emptyView).visibility = View.GONE

        } else {
            recyclerView.visibility = View.GONE
            itemView.findViewById<TextView>(R.id.emptyView).visibility = View.VISIBLE
        }
        headerView.setOnClickListener(object : View.OnClickListener {
            @SensorsDataInstrumented
            override fun onClick(v: View?) {
                RouterManager.userHomeIndex(itemData.userId)
                // Logs the same follow event as the button, with enterUcenter set to true to mark
                // the header click.
                logFollowClick(itemData.userId, itemData.userName, "商详页面", !itemData.follStatus, itemData.showTag, pageSource, true)
                SensorsDataAutoTrackHelper.trackViewOnClick(v)
            }
        })

        itemView.findViewById<ImageView>(R.id.close_btn).setOnClickListener(object : View.OnClickListener {
            @SensorsDataInstrumented
            override fun onClick(v: View?) {
                // adapterPosition is read when the click happens, so it reflects any moves made
                // since bind.
                callback.onItemClose(adapterPosition)
                SensorsDataAutoTrackHelper.trackViewOnClick(v)
            }
        })


        // The view event is logged on every bind, including the rebind that notifyItemChanged
        // triggers after a follow response.
        logRecommendView(itemData.userId, itemData.userName, itemData.showTag, pageSource)
    }
    fun logRecommendView(userId: String, userName: String, recommendReason: String, pageSource: String) {
        StatAgent.logEvent("app_recommend_users", BundleBuilder.newBuilder()
                .put("view_user_id", userId)
                .put("view_user_name", userName)
                .put("recommend_reason", recommendReason)
                .put("page_source", pageSource)
                .build())
    }

    /**
     * enterUcenter defaults to null, so the follow button's call puts null under "enter_ucenter".
     */
    fun logFollowClick(userId: String, userName: String, source: String, isFollow: Boolean, recommendReason: String, pageSource: String, enterUcenter: Boolean? = null) {
        StatAgent.logEvent("app_follow_user", BundleBuilder.newBuilder()
                .put("followed_user_id", userId)
                .put("followed_user_name", userName)
                .put("follow", isFollow)
                .put("enter_ucenter", enterUcenter)
                .put("recommend_reason", recommendReason)
                .put("page_source", pageSource)
                .build())
    }
    /**
     * Receives the holder's adapterPosition when the close button is clicked.
     */
    interface OnItemCloseListener {
        fun onItemClose(position: Int)
    }
}
