/*
 * Binds a follow-feed row that lists up to four users. After the base class sets the header and
 * option button, each user in the item's obj list fills one of four fixed slots with avatar, VIP
 * marker and name. Tapping a slot opens that user's home page and logs a statistics event with
 * fixed values. Slots are reset on every bind, so a recycled row never keeps users from a previous
 * item.
 */
package com.rendator.android.modules.garden.adapter.feed.viewholder

import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import com.rendator.android.R
import com.rendator.android.netdata.feed.FollowFeedItemBean
import com.rendator.common.cleanarchitecture.AvatarView
import com.rendator.common.intergation.stat.StatAgent
import com.rendator.common.intergation.stat.internal.BundleBuilder
import com.rendator.support.thirdparty.arouter.RouterManager

/**
 * optListener is only handed to the base class, which keeps it as optionListener.
 */
class MultiUserViewHolder(view: View, private val optListener: FollowFeedViewHolder.OptionListener) :
    FollowFeedViewHolder(view, optListener) {
    override fun bind(itemData: FollowFeedItemBean) {
        // super.bind runs first so the shared header is bound before the user slots.
        super.bind(itemData)
        bindUsers(itemData)
    }


    private fun bindUsers(bean: FollowFeedItemBean) {
        // All four slots start INVISIBLE rather than GONE, so they keep their space in the layout.
        // Only slots with a matching user are shown again below.
        itemView.findViewById<LinearLayout>(R.id.userView1).visibility = View.INVISIBLE
        itemView.findViewById<LinearLayout>(R.id.userView2).visibility = View.INVISIBLE
        itemView.findViewById<LinearLayout>(R.id.userView3).visibility = View.INVISIBLE
        itemView.findViewById<LinearLayout>(R.id.userView4).visibility = View.INVISIBLE
        // A null or empty obj list leaves all four slots hidden.
        bean.obj?.let { itemBeans ->
            if (itemBeans.isNotEmpty()) {
                // The index picks the slot: index 0 fills userView1 and index 3 fills userView4.
                // Entries past index 3 match no branch and are dropped. With two users, slots 1
                // and 2 are shown and slots 3 and 4 stay invisible.
                itemBeans.forEachIndexed { index, itemBean ->
                    when (index) {
                        0 -> {
                            itemView.findViewById<LinearLayout>(R.id.userView1).visibility =
                                View.VISIBLE
                            itemView.findViewById<AvatarView>(R.id.usersAvatar1).apply {
                                // A null avatar is passed as an empty string together with the
                                // default_user_avatar name.
                                loadAvatarImg(
                                    itemBean.avatar?:"",
                                    "default_user_avatar"
                                )
                                // Only isKol == true shows the ic_vip icon. False and null both
                                // call showIcon(false).
                                if (itemBean.isKol == true) {
                                    loadIcon(null, "ic_vip")
                                } else {
                                    showIcon(false)
                                }
                            }
                            itemView.findViewById<TextView>(R.id.usersName1).text = itemBean.name
                            itemView.findViewById<LinearLayout>(R.id.userView1)
                                .setOnClickListener {
                                    // The listener captures this itemBean, so each slot opens the
                                    // user bound to it on this pass.
                                    openUserHome(itemBean.actorId)
                                    SensorsDataAutoTrackHelper.trackViewOnClick(it)
                                }
                        }
                        // Same steps as slot 0, applied to the second slot's views.
                        1 -> {
                            itemView.findViewById<LinearLayout>(R.id.userView2).visibility =
                                View.VISIBLE
                            itemView.findViewById<AvatarView>(R.id.usersAvatar2).apply {
                                loadAvatarImg(
                                    itemBean.avatar?:"",
                                    "default_user_avatar"
                                )
                                if (itemBean.isKol == true) {
                                    loadIcon(null, "ic_vip")
                                } else {
                                    showIcon(false)
                                }
                            }
                            itemView.findViewById<TextView>(R.id.usersName2).text = itemBean.name
                            itemView.findViewById<LinearLayout>(R.id.userView2)
                                .setOnClickListener {
                                    openUserHome(itemBean.actorId)
                                    SensorsDataAutoTrackHelper.trackViewOnClick(it)
                                }
                        }
                        // Third slot, with the same steps as above.
                        2 -> {
                            itemView.findViewById<LinearLayout>(R.id.userView3).visibility =
                                View.VISIBLE
                            itemView.findViewById<AvatarView>(R.id.usersAvatar3).apply {
                                loadAvatarImg(
                                    itemBean.avatar?:"",
                                    "default_user_avatar"
                                )
                                if (itemBean.isKol == true) {
                                    loadIcon(null, "ic_vip")
                                } else {
                                    showIcon(false)
                                }
                            }
                            itemView.findViewById<TextView>(R.id.usersName3).text = itemBean.name
                            itemView.findViewById<LinearLayout>(R.id.userView3)
                                .setOnClickListener {
                                    openUserHome(itemBean.actorId)
                                    SensorsDataAutoTrackHelper.trackViewOnClick(it)
                                }
                        }
                        // Fourth and last slot, so a fifth user has nowhere to go.
                        3 -> {
                            itemView.findViewById<LinearLayout>(R.id.userView4).visibility =
                                View.VISIBLE
                            itemView.findViewById<AvatarView>(R.id.usersAvatar4).apply {
                                loadAvatarImg(
                                    itemBean.avatar?:"",
                                    "default_user_avatar"
                                )
                                if (itemBean.isKol == true) {
                                    loadIcon(null, "ic_vip")
                                } else {
                                    showIcon(false)
                                }
                            }
                            itemView.findViewById<TextView>(R.id.usersName4).text = itemBean.name
                            itemView.findViewById<LinearLayout>(R.id.userView4)
                                .setOnClickListener {
                                    openUserHome(itemBean.actorId)
                                    SensorsDataAutoTrackHelper.trackViewOnClick(it)
                                }
                        }
                    }
                }
            }
        }
    }

    /**
     * Navigation happens before the event is logged. The event's bundle holds only fixed strings,
     * so it does not record which user was opened.
     */
    private fun openUserHome(userId: String) {
        RouterManager.userHomeIndex(userId)
        StatAgent.logEvent(
            "app_hashtag_page",
            BundleBuilder.newBuilder()
                .put("click_topic_type", "关注用户-1对多")
                .put("tab_name", "关注")
                .build()
        )
    }

}
