/*
 * Binds one follow-feed card in which several actors followed the same target user, filling up to
 * three actor avatar slots from the bean's actor list and a target-user card from the first entry
 * of its obj list. bindItem resets the slots, fills one per list index, and attaches small
 * listener classes that keep the actor list or target bean together with this holder. Every
 * listener routes through openUserHome, which navigates to a user home and logs the same
 * statistics event. No other state is kept between binds.
 */
package com.rendator.android.modules.garden.adapter.feed.viewholder

import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented
import com.rendator.android.R
import com.rendator.android.netdata.feed.ActorBean
import com.rendator.android.netdata.feed.FollowFeedItemBean
import com.rendator.android.netdata.feed.ObjectBean
import com.rendator.android.ui.CircleImageView
import com.rendator.common.cleanarchitecture.AvatarView
import com.rendator.common.intergation.stat.StatAgent
import com.rendator.common.intergation.stat.internal.BundleBuilder
import com.rendator.common.network.glide.GlideApp
import com.rendator.support.thirdparty.arouter.RouterManager

/**
 * 关注动态 Item：多位享友关注了同一享友
 */
class FollowFeedViewHolder3(view: View) : RecyclerView.ViewHolder(view) {

    /**
     * Entry point for the adapter; all work is done in bindItem.
     */
    fun bind(data: FollowFeedItemBean) {
        bindItem(data)
    }

    private fun bindItem(bean: FollowFeedItemBean) {
        // 做处理，初始化隐藏
        itemView.findViewById<CircleImageView>(R.id.favor_avatar1).visibility = View.INVISIBLE
        itemView.findViewById<CircleImageView>(R.id.favor_avatar2).visibility = View.INVISIBLE
        itemView.findViewById<CircleImageView>(R.id.favor_avatar3).visibility = View.INVISIBLE
        // A null actor list skips the slots, the group click and the description text.
        bean.actor?.let {
            // Only indices 0 to 2 match a branch, so with five actors the first three get slots
            // and the rest are ignored here.
            for (i in it.indices) {
                val actorBean = it[i]
                when (i) {
                    0 -> {
                        itemView.findViewById<CircleImageView>(R.id.favor_avatar1).visibility = View.VISIBLE
                        GlideApp.with(itemView).load(actorBean.avatar).into(itemView.findViewById<CircleImageView>(R.id.favor_avatar1))
                        itemView.findViewById<TextView>(R.id.userName1Tv).text = actorBean.name
                        // The listener keeps the whole list and reads index 0 only when clicked.
                        itemView.findViewById<CircleImageView>(R.id.favor_avatar1)
                            .setOnClickListener(FirstActorClickListener(it, this@FollowFeedViewHolder3))
                    }
                    1 -> {
                        itemView.findViewById<CircleImageView>(R.id.favor_avatar2).visibility = View.VISIBLE
                        GlideApp.with(itemView).load(actorBean.avatar).into(itemView.findViewById<CircleImageView>(R.id.favor_avatar2))
                        itemView.findViewById<TextView>(R.id.userName2Tv).text = actorBean.name
                        itemView.findViewById<CircleImageView>(R.id.favor_avatar2)
                            .setOnClickListener(SecondActorClickListener(it, this@FollowFeedViewHolder3))
                    }
                    2 -> {
                        itemView.findViewById<CircleImageView>(R.id.favor_avatar3).visibility = View.VISIBLE
                        // The third slot sets only the avatar and its click target, not a name
                        // text.
                        GlideApp.with(itemView).load(actorBean.avatar).into(itemView.findViewById<CircleImageView>(R.id.favor_avatar3))
                        itemView.findViewById<CircleImageView>(R.id.favor_avatar3)
                            .setOnClickListener(ThirdActorClickListener(it, this@FollowFeedViewHolder3))
                    }
                }
                if (it.size > 0) {
                    // Clicking the group row opens the home of the first actor, the same as the
                    // first avatar.
                    itemView.findViewById<LinearLayout>(R.id.favor_group).setOnClickListener(ActorGroupClickListener(it, this@FollowFeedViewHolder3))
                }
            }
            // Uses the full list size, not the number of filled slots, so five actors give
            // "5位享友关注了享友" while three avatars show.
            itemView.findViewById<TextView>(R.id.userDescTv).text = "${it.size}位享友关注了享友"
        }
        // Only element 0 is used; a null or empty list skips the whole target card.
        bean.obj?.let {
            if (it.size > 0) {
                val objectBean = it[0]
                itemView.findViewById<TextView>(R.id.to_user_name).text = objectBean.name
                itemView.findViewById<AvatarView>(R.id.to_avatar).loadAvatarImg(objectBean.avatar
                        ?: "", "default_user_avatar")
                // isKol is compared with true, so null counts as false and the icon is hidden.
                if (objectBean.isKol == true) {
                    itemView.findViewById<AvatarView>(R.id.to_avatar).loadIcon(null, "ic_vip")
                } else {
                    itemView.findViewById<AvatarView>(R.id.to_avatar).showIcon(false)
                }
                GlideApp.with(itemView).load(objectBean.levelIcon).into(itemView.findViewById<ImageView>(R.id.to_user_level))
                // Shows the target's follower count and published count in one caption.
                itemView.findViewById<TextView>(R.id.to_time_location_text).text = "粉丝：${objectBean.followedCount}人 | 发布：${objectBean.userTopicCount}件"
                objectBean.userProfile?.let {
                    itemView.findViewById<TextView>(R.id.userContent).text = it
                }
                // The target card opens the target's own home through its actorId.
                itemView.findViewById<LinearLayout>(R.id.toUserView).setOnClickListener(ObjectUserClickListener(objectBean, this@FollowFeedViewHolder3))
            }
        }
    }

    /**
     * Each index listener reads its fixed position from the list it was given at bind time.
     */
    private class FirstActorClickListener(private val actors: ArrayList<ActorBean>,
                                          private val holder: FollowFeedViewHolder3) : View.OnClickListener {
        @SensorsDataInstrumented
        override fun onClick(view: View?) {
            holder.openUserHome(actors[0].actorId)
            SensorsDataAutoTrackHelper.trackViewOnClick(view)
        }
    }

    private class SecondActorClickListener(private val actors: ArrayList<ActorBean>,
                                           private val holder: FollowFeedViewHolder3) : View.OnClickListener {
        @SensorsDataInstrumented
        override fun onClick(view: View?) {
            holder.openUserHome(actors[1].actorId)
            SensorsDataAutoTrackHelper.trackViewOnClick(view)
        }
    }

    private class ThirdActorClickListener(private val actors: ArrayList<ActorBean>,
                                          private val holder: FollowFeedViewHolder3) : View.OnClickListener {
        @SensorsDataInstrumented
        override fun onClick(view: View?) {
            holder.openUserHome(actors[2].actorId)
            SensorsDataAutoTrackHelper.trackViewOnClick(view)
        }
    }

    private class ActorGroupClickListener(private val actors: ArrayList<ActorBean>,
                                          private val holder: FollowFeedViewHolder3) : View.OnClickListener {
        @SensorsDataInstrumented
        override fun onClick(view: View?) {
            // Reads index 0, matching FirstActorClickListener.
            holder.openUserHome(actors[0].actorId)
            SensorsDataAutoTrackHelper.trackViewOnClick(view)
        }
    }

    /**
     * Navigates first, then logs the event with a fixed click type and tab name, so every click on
     * this card reports the same values whichever user was chosen.
     */
    private fun openUserHome(userId: String) {
        RouterManager.userHomeIndex(userId)
        //事件
        StatAgent.logEvent("app_hashtag_page", BundleBuilder.newBuilder()
                .put("click_topic_type", "关注用户-多对1")
                .put("tab_name", "关注").build())
    }

    private class ObjectUserClickListener(private val objectBean: ObjectBean,
                                          private val holder: FollowFeedViewHolder3) : View.OnClickListener {
        @SensorsDataInstrumented
        override fun onClick(view: View?) {
            // Sends the target user's actorId into the shared navigate-and-log path.
            holder.openUserHome(objectBean.actorId)
            SensorsDataAutoTrackHelper.trackViewOnClick(view)
        }

    }

}
