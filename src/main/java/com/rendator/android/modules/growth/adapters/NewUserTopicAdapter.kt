/*
 * Renders new-user topic cards. Cover and avatar images load through Glide, and the name, title
 * and price fields are filled as text. A tap anywhere on the card goes to the
 * TopicItemClickListener supplied by the owner. setData replaces the backing list for a full
 * refresh, while loadMore appends a page and reports only the inserted range.
 */
package com.rendator.android.modules.growth.adapters

import android.app.Activity
import android.widget.ImageView
import android.widget.TextView
import com.bumptech.glide.Glide
import com.rendator.android.R
import com.rendator.android.netdata.personal.TopicItem
import com.rendator.common.appbase.adapter.CommonAdapter
import com.rendator.common.appbase.adapter.holder.CommonViewHolder

class NewUserTopicAdapter(private val activity: Activity, list: ArrayList<TopicItem>, val itemClick: TopicItemClickListener) : CommonAdapter<TopicItem>(activity, list, R.layout.list_item_for_new_user) {
    override fun bindData(holder: CommonViewHolder, item: TopicItem, position: Int) {
        bindTopic(holder, item, position)
    }

    protected fun bindTopic(holderCommon: CommonViewHolder, topic: TopicItem, position: Int) {
        // Glide is keyed to the activity, so these loads follow that activity's lifecycle.
        Glide.with(activity).load(topic.pic).into(holderCommon.getView(R.id.topic_image) as ImageView)
        Glide.with(activity).load(topic.userAvatar).into(holderCommon.getView(R.id.avatar) as ImageView)
        val nameTv = holderCommon.getView(R.id.username) as TextView
        nameTv.text = topic.userName
        val topicNameTv = holderCommon.getView(R.id.topic_name) as TextView
        topicNameTv.text = topic.topic_title
        (holderCommon.getView(R.id.topic_price) as TextView).text = topic.price
        holderCommon.itemView.setOnClickListener {
            itemClick.onItemClick(topic)
        }
    }

    fun setData(list: ArrayList<TopicItem>?) {
        // A null list clears the adapter rather than keeping the old items.
        mData = list ?: ArrayList<TopicItem>()
        notifyDataSetChanged()
    }

    fun loadMore(list: ArrayList<TopicItem>?) {
        list?.let {
            val length = mData.size
            mData.addAll(it)
            // The range starts at the old size: with 10 items and a page of 5, positions 10 to 14
            // are announced.
            notifyItemRangeInserted(length, it.size)
        }
    }

    companion object {
        interface TopicItemClickListener {
            fun onItemClick(topicItem: TopicItem)
        }
    }
}
