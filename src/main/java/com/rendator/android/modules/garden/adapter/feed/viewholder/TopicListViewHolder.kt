/*
 * Binds a feed entry that lists topics. After the base binding, up to three topic slots are filled
 * from the entry's objects in list order. Each slot gets its topic's first image, price, title and
 * a status label. Every slot is hidden first and shown only when an object exists for it. Tapping
 * a slot goes through the companion openTopic to goToTopic, which navigates to the topic by id and
 * logs a hashtag-page click event.
 */
package com.rendator.android.modules.garden.adapter.feed.viewholder

import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented
import com.rendator.android.R
import com.rendator.android.netdata.feed.FollowFeedItemBean
import com.rendator.android.netdata.feed.ObjectBean
import com.rendator.android.ui.widgt.SquareCircleImageView
import com.rendator.common.intergation.stat.StatAgent
import com.rendator.common.intergation.stat.internal.BundleBuilder
import com.rendator.common.network.glide.GlideApp
import com.rendator.support.thirdparty.arouter.ARouterAgent

class TopicListViewHolder(view: View, optListener: FollowFeedViewHolder.OptionListener)
        : FollowFeedViewHolder(view, optListener) {
    private val listener: FollowFeedViewHolder.OptionListener = optListener

    /**
     * Lets the nested click listeners call goToTopic on the holder they were built with.
     */
    companion object  {
        fun openTopic(holder: TopicListViewHolder, topicId: String) {
            holder.goToTopic(topicId)
        }
    }

    override fun bind(itemData: FollowFeedItemBean) {
        super.bind(itemData)
        bindTopics(itemData)
    }

    /**
     * All three slots start INVISIBLE on each bind, so a recycled holder shows no topics from an
     * earlier item. INVISIBLE keeps the slots' space in the layout.
     */
    private fun bindTopics(bean: FollowFeedItemBean) {
        itemView.findViewById<LinearLayout>(R.id.topicView1).visibility = View.INVISIBLE
        itemView.findViewById<LinearLayout>(R.id.topicView2).visibility = View.INVISIBLE
        itemView.findViewById<LinearLayout>(R.id.topicView3).visibility = View.INVISIBLE
        val obj = bean.obj
        // index is the position in obj and picks the slot: 0, 1 and 2 map to slots 1, 2 and 3.
        var index: Int = 0
        // A null or empty list returns here with every slot still hidden.
        if (obj == null || obj.size <= 0)  return
        // Only the first three topics are shown
        obj.forEach {
            val topicBean = it
            // For example, two objects show slots 1 and 2 while slot 3 stays invisible. A fourth
            // or later object reaches the else branch and is skipped, though the loop still walks
            // the whole list.
            when (index) {
                0 -> {
                    itemView.findViewById<LinearLayout>(R.id.topicView1).visibility = View.VISIBLE
                    val images = it.topicImage
                    // Only the first image is loaded. With no images, the Glide request is cleared
                    // so the view does not keep a picture from a previous topic.
                    if (images != null && images.size > 0) {
                        val imageBean = images[0]
                        GlideApp.with(itemView)
                                .load(imageBean.url)
                                .into(itemView.findViewById<SquareCircleImageView>(R.id.topicPic1))
                    } else {
                        GlideApp.with(itemView).clear(itemView.findViewById<SquareCircleImageView>(R.id.topicPic1))
                    }

                    // topicPrice is shown through toString without any formatting.
                    itemView.findViewById<TextView>(R.id.topicPrice1).text = it.topicPrice.toString()
                    itemView.findViewById<TextView>(R.id.topicDesc1).text = it.topicTitle
                    // Status 1 shows the sent label; any other value hides it with GONE.
                    if (it.topicStatus == 1)
                        itemView.findViewById<TextView>(R.id.topic1SendedIv).visibility = View.VISIBLE
                    else itemView.findViewById<TextView>(R.id.topic1SendedIv).visibility = View.GONE
                    // The listener captures this topic and this holder, so a tap opens the topic
                    // bound now, even after the view is recycled.
                    itemView.findViewById<LinearLayout>(R.id.topicView1).setOnClickListener(
                            FirstTopicClickListener(topicBean,this))
                }
                // Slot 2 repeats the slot 1 steps with its own view ids.
                1 -> {
                    itemView.findViewById<LinearLayout>(R.id.topicView2).visibility = View.VISIBLE
                    val images = it.topicImage
                    if (images != null && images.size > 0) {
                        val imageBean = images[0]
                        GlideApp.with(itemView)
                                .load(imageBean.url)
                                .into(itemView.findViewById<SquareCircleImageView>(R.id.topicPic2))
                    } else {
                        GlideApp.with(itemView).clear(itemView.findViewById<SquareCircleImageView>(R.id.topicPic2))
                    }

                    itemView.findViewById<TextView>(R.id.topicPrice2).text = it.topicPrice.toString()
                    itemView.findViewById<TextView>(R.id.topicDesc2).text = it.topicTitle
                    if (it.topicStatus == 1)
                        itemView.findViewById<TextView>(R.id.topic2SendedIv).visibility = View.VISIBLE
                    else itemView.findViewById<TextView>(R.id.topic2SendedIv).visibility = View.GONE
                    itemView.findViewById<LinearLayout>(R.id.topicView2).setOnClickListener(
                            SecondTopicClickListener(topicBean, this))
                }
                // Slot 3 is the last slot filled; any later object falls through to the else
                // branch.
                2 -> {
                    itemView.findViewById<LinearLayout>(R.id.topicView3).visibility = View.VISIBLE
                    val images = it.topicImage
                    if (images != null && images.size > 0) {
                        val imageBean = images[0]
                        GlideApp.with(itemView)
                                .load(imageBean.url)
                                .into(itemView.findViewById<SquareCircleImageView>(R.id.topicPic3))
                    } else {
                        GlideApp.with(itemView).clear(itemView.findViewById<SquareCircleImageView>(R.id.topicPic3))
                    }

                    itemView.findViewById<TextView>(R.id.topicPrice3).text = it.topicPrice.toString()
                    itemView.findViewById<TextView>(R.id.topicDesc3).text = it.topicTitle
                    if (it.topicStatus == 1)
                        itemView.findViewById<TextView>(R.id.topic3SendedIv).visibility = View.VISIBLE
                    else itemView.findViewById<TextView>(R.id.topic3SendedIv).visibility = View.GONE
                    itemView.findViewById<LinearLayout>(R.id.topicView3).setOnClickListener(
                            ThirdTopicClickListener(topicBean, this))
                }
                else -> {}
            }
            index++
        }
    }

    /**
     * The three listener classes behave the same way. Each opens its captured topic through
     * openTopic and then reports the click to the Sensors tracker.
     */
    class FirstTopicClickListener(private val bean: ObjectBean,private val holder: TopicListViewHolder)
        : View.OnClickListener {
        @SensorsDataInstrumented
        override fun onClick(view: View) {
            openTopic(holder, bean.topicId)
            SensorsDataAutoTrackHelper.trackViewOnClick(view)
        }
    }

    class SecondTopicClickListener(private val bean: ObjectBean,private val holder: TopicListViewHolder)
        : View.OnClickListener {
        @SensorsDataInstrumented
        override fun onClick(view: View) {
            openTopic(holder, bean.topicId)
            SensorsDataAutoTrackHelper.trackViewOnClick(view)
        }
    }

    class ThirdTopicClickListener(private val bean: ObjectBean,private val holder: TopicListViewHolder)
        : View.OnClickListener {
        @SensorsDataInstrumented
        override fun onClick(view: View) {
            openTopic(holder, bean.topicId)
            SensorsDataAutoTrackHelper.trackViewOnClick(view)
        }
    }

    /**
     * Builds the path code from the topic id; for example, topicId "42" gives
     * "?code=101&topicId=42". It navigates through ARouterAgent, then logs the click with type
     * "发布商品-多个" on the "关注" tab.
     */
    private fun goToTopic(topicId: String) {
        ARouterAgent.navigateByPathCode("?code=101&topicId=$topicId")
        StatAgent.logEvent(
            "app_hashtag_page", BundleBuilder.newBuilder()
                .put("click_topic_type", "发布商品-多个")
                .put("tab_name", "关注").build()
        )
    }

}
