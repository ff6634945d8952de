/*
 * Base view holder for follow-feed rows. bind resets the option button and fills a shared header
 * from the item's actor for a fixed set of action codes. Option clicks go to the OptionListener
 * given at construction. Subclasses override bind and call super first, so the header is set
 * before their own views. Every listener is set again on each bind, so a recycled holder acts on
 * the item it currently shows.
 */
package com.rendator.android.modules.garden.adapter.feed.viewholder

import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import com.rendator.android.R
import com.rendator.android.gif.RoundedCenterCrop
import com.rendator.android.netdata.feed.FollowFeedItemBean
import com.rendator.common.network.glide.GlideApp
import com.rendator.support.data.DataCenter
import com.rendator.support.thirdparty.arouter.ARouterAgent
import com.rendator.support.thirdparty.arouter.RouterManager

abstract class FollowFeedViewHolder(view: View, val optionListener: OptionListener) :
    RecyclerView.ViewHolder(view) {


    /**
     * Open so subclasses can bind their own views. An override has to call super to keep the
     * option button and header bound.
     */
    open fun bind(itemData: FollowFeedItemBean) {
        updateOptionButton(itemData)
    }

    /**
     * Receives the bound item and this holder when the option icon is tapped. Click tracking runs
     * after the callback returns.
     */
    interface OptionListener {

        fun onOptionClick(item: FollowFeedItemBean, holder: RecyclerView.ViewHolder)

    }

    private fun updateOptionButton(item: FollowFeedItemBean) {
        itemView.findViewById<ImageView>(R.id.optionIv).visibility = View.VISIBLE
        // Clears the header click first. A recycled row whose action is not in the list below, or
        // whose actor list does not have exactly one entry, then cannot open the previous item's
        // target.
        itemView.findViewById<RelativeLayout>(R.id.headerView)?.setOnClickListener(null)
        when (item.action) {
            // Any other action value skips header binding entirely.
            1, 3, 100, 202, 250, 252, 300, 302 -> bindActor(item)
        }
        itemView.findViewById<ImageView>(R.id.optionIv).setOnClickListener {
            optionListener.onOptionClick(item, this)
            SensorsDataAutoTrackHelper.trackViewOnClick(it)
        }
    }


    private fun bindActor(bean: FollowFeedItemBean) {
        bean.actor?.apply {
            // The header is filled only when there is exactly one actor. A null list or any other
            // count leaves the header text and images as they were.
            if (this.size == 1) {
                val actorBean = this[0]
                // Hides the option button when the only actor is the signed-in user. Otherwise it
                // is shown again, undoing a hide left by an earlier bind.
                if(DataCenter.isLogin() && DataCenter.getUserId() == actorBean.actorId){
                    itemView.findViewById<ImageView>(R.id.optionIv).visibility = View.GONE
                }else{
                    itemView.findViewById<ImageView>(R.id.optionIv).visibility = View.VISIBLE
                }
                when (bean.action) {
                    // For actions 250 and 252, the avatar is loaded from img with a corner value
                    // of 5. Every other action loads avatar with 40.
                    250, 252 -> {
                        GlideApp.with(itemView)
                            .asBitmap()
                            .load(actorBean.img)
                            .transform(RoundedCenterCrop(5))
                            .into(itemView.findViewById<ImageView>(R.id.actorAvatar))
                    }
                    else -> {
                        GlideApp.with(itemView)
                            .asBitmap()
                            .load(actorBean.avatar)
                            .transform(RoundedCenterCrop(40))
                            .into(itemView.findViewById<ImageView>(R.id.actorAvatar))
                    }
                }
                if (actorBean.isKol == true) {
                    itemView.findViewById<ImageView>(R.id.kolIcon).visibility = View.VISIBLE
                } else {
                    itemView.findViewById<ImageView>(R.id.kolIcon).visibility = View.GONE
                }
                itemView.findViewById<TextView>(R.id.actorName).text = actorBean.name
                itemView.findViewById<ImageView>(R.id.actorLevel).visibility = View.VISIBLE
                GlideApp.with(itemView).load(actorBean.levelIcon)
                    .into(itemView.findViewById<ImageView>(R.id.actorLevel))
                itemView.findViewById<TextView>(R.id.actorSubTitle).text = bean.title

                // followView is always hidden once a single-actor header is bound.
                itemView.findViewById<LinearLayout>(R.id.followView).visibility = View.GONE
                itemView.findViewById<RelativeLayout>(R.id.headerView)
                    .setOnClickListener {
                        when (bean.action) {
                            250, 252 -> {
                                // A null tagId is sent as 0.
                                ARouterAgent.build("/app/theme_detail")
                                    .withInt("id", actorBean.tagId ?: 0)
                                    .navigation()
                            }
                            else -> {
                                RouterManager.userHomeIndex(actorBean.actorId)
                            }
                        }
                        SensorsDataAutoTrackHelper.trackViewOnClick(it)
                    }
            }
        }
    }


}
