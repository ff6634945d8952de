/*
 * Lays out a RecyclerView as the header views first, then one generated title row, then one row
 * per similar topic. getItemViewType encodes which section a position is in, onCreateViewHolder
 * builds the matching view from that code, and onBindViewHolder fills only the topic rows. Tapping
 * a topic row navigates to a detail page and reports a click event. Every mapping from position to
 * topic subtracts the header count plus one for the title.
 */
package com.rendator.android.modules.topic.adapter

import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import com.rendator.android.R
import com.rendator.android.netdata.index.SimilarResp
import com.rendator.android.ui.CircleImageView
import com.rendator.common.intergation.stat.StatAgent
import com.rendator.common.intergation.stat.internal.BundleBuilder
import com.rendator.common.network.glide.GlideApp
import com.rendator.support.thirdparty.arouter.RouterManager

import org.jetbrains.anko.dip
import org.jetbrains.anko.textColorResource

open class SimilarTopicAdapter(val topics: List<SimilarResp.SimilarTopicInfoModel>, val headerViews: List<View> = arrayListOf()) : RecyclerView.Adapter<SimilarTopicAdapter.SimilarTopicViewHolder>() {

    /**
     * Both types are negative so they cannot collide with header view types, which are the header
     * indices 0 and up.
     */
    companion object {
        private const val TITLE_TYPE = -2
        private const val TOPIC_TYPE = -1
    }

    /**
     * With 2 headers, positions 0 and 1 return types 0 and 1, position 2 returns TITLE_TYPE, and
     * positions 3 onward return TOPIC_TYPE.
     */
    override fun getItemViewType(position: Int): Int {
        return when {
            position == headerViews.size -> TITLE_TYPE
            position > headerViews.size -> TOPIC_TYPE
            else -> position
        }
    }

    /**
     * Only the view type is known here, so header holders are found by using the type as an index
     * into headerViews.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SimilarTopicViewHolder {
        when {
            viewType == TOPIC_TYPE -> {
                val viewHolder =  SimilarTopicViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.topic_normal_item_2th, parent, false))
                // The topic is looked up from adapterPosition when the click happens, not when the
                // holder is created, because one holder is reused for many positions; with 2
                // headers, position 3 maps to topics[0].
                viewHolder.itemView.setOnClickListener {
                    val topic = topics[viewHolder.adapterPosition - headerViews.size - 1]
                    if (topic.isMerchant) {
                        RouterManager.merchantTopicDetailPostcard(topic.topicId).navigation()
                    } else {
                        RouterManager.topicDetailPostcard(topic.topicId).navigation()
                    }
                    // The reported location is the topic's index within topics, not its adapter
                    // position.
                    StatAgent.appClickFeed(BundleBuilder.newBuilder()
                            .put("topic_id", topic.topicId)
                            .put("source", "topicView")
                            .put("type", "topic")
                            .put("path_code", "101")
                            .put("topic_name", topic.topicTitle)
                            .put("location", viewHolder.adapterPosition - headerViews.size - 1)
                            .build())
                }
                viewHolder.itemView.findViewById<ImageView>(R.id.topic_like)?.setOnClickListener {
                    val topic = topics[viewHolder.adapterPosition - headerViews.size - 1]
                }
                return viewHolder

            }
            // The title row is built in code rather than inflated, with 15dp margins on the top,
            // bottom and left and a fixed heading text.
            viewType == TITLE_TYPE -> {
                val titleView = TextView(parent.context)
                titleView.layoutParams = ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT).apply {
                    topMargin = titleView.dip(15)
                    bottomMargin = titleView.dip(15)
                    leftMargin = titleView.dip(15)
                }
                titleView.textSize = 20f
                titleView.textColorResource = R.color.colorCharcoal
                titleView.text = "推荐"

                return SimilarTopicViewHolder(titleView)
            }
            else -> {
                // Each header View instance is wrapped directly, so a header can be shown by only
                // one holder; the position listener, if set, is told the header's index.
                val viewHolder = SimilarTopicViewHolder(headerViews[viewType])
                listener?.onItemPositioned(viewType)
                return viewHolder
            }
        }
    }

    /**
     * The extra one is the title row, which is counted even when topics is empty.
     */
    override fun getItemCount(): Int {
        return headerViews.size + topics.size + 1
    }

    /**
     * Header and title rows are left as they were built, and only positions past the title are
     * bound.
     */
    override fun onBindViewHolder(holder: SimilarTopicViewHolder, position: Int) {
        if (position > headerViews.size) {
            val topic = topics[position - headerViews.size - 1]
            holder.itemView?.findViewById<ImageView>(R.id.topic_image)?.let {
                GlideApp.with(it).load(topic.topicPic).placeholder(R.drawable.common_default_image).error(R.drawable.common_default_image).fallback(R.drawable.common_default_image).dontAnimate().into(it)
            }
            holder.itemView?.findViewById<TextView>(R.id.topic_name)?.text = topic.topicTitle
            holder.itemView?.findViewById<TextView>(R.id.username)?.text = topic.userName
            holder.itemView?.findViewById<TextView>(R.id.place_name)?.text = topic.homeCity
            holder.itemView?.findViewById<TextView>(R.id.flowerNum)?.text = topic.price.toString()
            holder.itemView?.findViewById<TextView>(R.id.likeCountTv)?.text = topic.topicLikeCount.toString()
            holder.itemView?.findViewById<CircleImageView>(R.id.avatar)?.let {
                GlideApp.with(it).load(topic.userAvatar).placeholder(R.drawable.common_default_user_avatar).error(R.drawable.common_default_user_avatar).fallback(R.drawable.common_default_user_avatar).dontAnimate().into(it)
            }
            // Because holders are recycled, each visibility below is set in both branches, so a
            // row never keeps a tag from the topic it showed before.
            holder.itemView?.findViewById<TextView>(R.id.bidStatusTagTv)?.visibility = View.GONE

            when {
                topic.topicStatus == 1 -> {
                }
            }

            if (topic.isMerchant)
                holder.itemView?.findViewById<TextView>(R.id.brandTagTv)?.visibility = View.VISIBLE
            else
                holder.itemView?.findViewById<TextView>(R.id.brandTagTv)?.visibility = View.GONE

            if (topic.isKOL)
                holder.itemView?.findViewById<ImageView>(R.id.kol_icon)?.visibility = View.VISIBLE
            else
                holder.itemView?.findViewById<ImageView>(R.id.kol_icon)?.visibility = View.GONE

            // The level badge is made visible first and hidden again for any level outside 1 to 4,
            // including 0 or negative values.
            holder.itemView?.findViewById<ImageView>(R.id.user_level_iv)?.apply {

                this.visibility = View.VISIBLE
                when (topic.topicUserLevel) {
                    1 -> {
                        this.setImageResource(R.drawable.user_green_level_1)
                    }
                    2 -> {
                        this.setImageResource(R.drawable.user_green_level_2)
                    }
                    3 -> {
                        this.setImageResource(R.drawable.user_green_level_3)
                    }
                    4 -> {
                        this.setImageResource(R.drawable.user_green_level_4)
                    }
                    else -> {
                        this.visibility = View.GONE
                    }

                }
            }
        }
    }

    /**
     * The holder keeps no view references, so every bind looks its children up by id.
     */
    class SimilarTopicViewHolder(view: View) : RecyclerView.ViewHolder(view)

    interface PositionListener {
        fun onItemPositioned(position: Int)
    }

    private var listener : PositionListener? = null

}
