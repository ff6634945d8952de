/*
 * Shows recommended topics in a RecyclerView, followed by one trailing entry that opens a user's
 * home page. updateTopics stores the topic list and user id, then refreshes. getItemCount reserves
 * one extra slot, and getItemViewType marks that last slot as type 1. onCreateViewHolder and
 * onBindViewHolder both branch on that type. Topic rows load the first image with Glide, show the
 * title or else the abstract, show a price only for topic type 2, and get a listener that picks
 * the destination on click.
 */
package com.rendator.android.modules.garden.adapter.feed.adapter

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.bumptech.glide.Glide
import com.rendator.android.R
import com.rendator.android.modules.garden.adapter.feed.viewholder.FeedItemViewHolder
import com.rendator.android.modules.garden.adapter.feed.viewholder.GoodsViewHolder
import com.rendator.android.netdata.feed.RecommendTopicBean
import com.rendator.support.thirdparty.arouter.RouterManager

class RecommendTopicAdapter(private val context: Context, private val pageSource: String?) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    private var topics: List<RecommendTopicBean>? = null
    /**
     * Set only through updateTopics and read when the trailing entry is clicked, so the click uses
     * the most recent id.
     */
    var userId = ""
        private set


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // Type 0 is a topic row and anything else is the trailing entry, matching the two values
        // getItemViewType returns.
        if (viewType == 0) {
            val itemView = LayoutInflater.from(context).inflate(R.layout.list_item_recommend_reason, parent, false)
            return GoodsViewHolder(itemView)
        } else {
            val view = LayoutInflater.from(context).inflate(R.layout.recommend_user_more_view, parent, false)
            return FeedItemViewHolder(view)
        }
    }

    // One extra trailing item for the "more" entry
    override fun getItemCount() = if (topics != null) topics!!.size + 1 else 0


    override fun getItemViewType(position: Int): Int {
        // With 3 topics itemCount is 4: positions 0 to 2 return 0 and position 3 returns 1. With
        // no list the count is 0, so this is never reached.
        return if (position < itemCount - 1) {
            0
        } else {
            1
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (getItemViewType(position) == 0) {
            // A type 0 position is always below topics.size, so this index stays in range while
            // the list is set.
            val topic = if (topics != null) topics!![position] else null
            val goodViewHolder = holder as GoodsViewHolder
            topic?.apply {
                val topicImage = topicImage
                // Only the first image is used, and no request is made when the list or its first
                // url is empty.
                if (topicImage != null && topicImage.isNotEmpty()) {
                    val url = topicImage[0].url
                    if (!url.isNullOrEmpty() && url.isNotEmpty()) {
                        Glide.with(context).load(url).into(goodViewHolder.imageView)
                    }
                }
            }

            // TextUtils.isEmpty treats both null and "" as empty, so a missing title falls back to
            // the abstract.
            if (TextUtils.isEmpty(topic?.topicTitle)) {
                goodViewHolder.titleText.text = topic?.topicAbstract
            } else {
                goodViewHolder.titleText.text = topic?.topicTitle
            }

            if (topic?.topicType == 2) {
                goodViewHolder.priceText.visibility = View.VISIBLE
                goodViewHolder.priceText.text = topic.topicPrice.toString()
            } else {
                // INVISIBLE still takes up layout space, so row heights match whether or not a
                // price is shown.
                goodViewHolder.priceText.visibility = View.INVISIBLE
            }
            goodViewHolder.actionText.text = "${topic?.topicSponsorFlowerCount}打赏"
            // The listener captures the topic bound at this moment, so a recycled row gets a fresh
            // listener on each bind.
            goodViewHolder.itemView.setOnClickListener(TopicClickListener(topic))
        } else {
            (holder as FeedItemViewHolder).itemView.setOnClickListener {
                RouterManager.userHomeIndex(userId)
            }
        }
    }

    /**
     * A null list keeps the previous topics, but the id is still replaced and the view is still
     * refreshed.
     */
    fun updateTopics(topics: List<RecommendTopicBean>?, id: String) {
        if(topics != null) {
            this.topics = topics
        }
        userId = id
        notifyDataSetChanged()
    }

    private class TopicClickListener(private val topic: RecommendTopicBean?) : View.OnClickListener {
        override fun onClick(view: View?) {
            // Type 2 topics open the topic detail page; all others, including a null topic, go to
            // the dynamic detail route, whose postcard may be null.
            if (topic != null && topic.topicType == 2) {
                RouterManager.topicDetailPostcard(topic.topicId).navigation()
            } else {
                RouterManager.dynamicDetailPostcard(topic?.topicId)?.navigation()
            }
        }
    }
}
