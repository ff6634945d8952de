/*
 * Adapter for the short strip of topics on a user's page. It shows at most two topic cards, plus a
 * third "more" row when there are more than five topics. getItemCount and getItemViewType together
 * decide that layout. onCreateViewHolder inflates a card or the more row and attaches its click
 * handler once. Card clicks open a topic detail and log stat events, while the more row forwards
 * to the OnFeedActionListener if one was passed.
 */
package com.rendator.android.modules.user

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.support.v7.widget.RecyclerView

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented
import com.rendator.android.R
import com.rendator.android.netdata.NewTopicBean
import com.rendator.common.intergation.stat.StatAgent
import com.rendator.common.intergation.stat.internal.BundleBuilder
import com.rendator.common.network.glide.GlideApp
import com.rendator.support.thirdparty.arouter.RouterManager
import kotlinx.android.synthetic.main.item_user_main_dynamic_banner.view.*

class TopicListAdapter(
        val topics: List<NewTopicBean>,
        val listener: UserDynamicFragment.OnFeedActionListener?) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    companion object {}

    // Position 2 exists only when getItemCount returns 3, so view type 1 (the more row) appears
    // only with more than five topics.
    override fun getItemViewType(position: Int): Int {
        if (topics.size > 5 && position == 2) {
            return 1
        }
        return 0
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            0 -> {
                val holder = TopicViewHolder(LayoutInflater.from(parent.context)
                        .inflate(R.layout.item_user_main_dynamic_banner, parent, false))
                // The listener is created once per holder, not per bind, and reads the holder's
                // position at click time, so it stays correct after the holder is reused for
                // another row.
                holder.itemView.setOnClickListener(TopicClickListener(holder, this))
                holder
            }
            else -> {
                val holder = MoreViewHolder(LayoutInflater.from(parent.context)
                        .inflate(R.layout.item_user_main_dynamic_banner_more, parent, false))
                holder.itemView.setOnClickListener(object : View.OnClickListener {
                    @SensorsDataInstrumented
                    override fun onClick(v: View?) {
                        listener?.onMoreClicked()
                        SensorsDataAutoTrackHelper.trackViewOnClick(v)
                    }

                })
                holder
            }
        }
    }

    // For example, 7 topics give 3 rows (two cards and the more row), 4 or 5 topics give 2 cards
    // with no more row, and 1 topic gives 1 card.
    override fun getItemCount(): Int = if (topics.size > 5) 3 else if (topics.size <= 2) topics.size else 2

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // MoreViewHolder carries no data, so only cards are bound. topics[position] stays in range
        // because cards sit only at positions 0 and 1, and each is below the list size.
        when (holder) {
            is TopicViewHolder -> {
                val item = topics[position]
                GlideApp.with(holder.itemView.ivImage)
                        .load(item.topicPic)
                        .into(holder.itemView.ivImage)
                holder.itemView.tvTitle.setText(item.topicTitle)
                holder.itemView.tvAbstract.setText(item.topicAbstract)
                holder.itemView.tvPrice.setText(item.price.toString())
            }
        }
    }

    class TopicViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

    class MoreViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

    private class TopicClickListener(private val holder: TopicViewHolder, private val adapter: TopicListAdapter) : View.OnClickListener {
        @SensorsDataInstrumented
        override fun onClick(v: View?) {
            val item = adapter.topics[holder.adapterPosition]
            // Comparing with true treats a null isMerchant as a regular topic.
            if (item.isMerchant == true)
                RouterManager.merchantTopicDetailPostcard(item.topicId).navigation()
            else RouterManager.topicDetailPostcard(item.topicId).navigation()
            StatAgent.logEvent("app_hashtag_page", BundleBuilder.newBuilder()
                    .put("click_topic_type", "product")
                    .put("tab_name", "分享的宝贝")
                    .build())
            SensorsDataAutoTrackHelper.trackViewOnClick(v)
        }
    }
}
