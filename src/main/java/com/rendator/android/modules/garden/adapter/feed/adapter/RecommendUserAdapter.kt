/*
 * Lists recommended users followed by one trailing "view more" cell, for a feed row identified by
 * feedIndex. Each user holder reports removals through RemoveCallback. onRemove then tells the
 * server, drops the user locally, notifies the row removal, and signals over EventBus once the
 * list is empty.
 */
package com.rendator.android.modules.garden.adapter.feed.adapter

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.ViewGroup
import com.rendator.android.R
import com.rendator.android.modules.garden.adapter.feed.viewholder.RecommendUserViewHolder
import com.rendator.android.modules.garden.adapter.feed.viewholder.SimpleViewHolder
import com.rendator.android.netdata.feed.RecommendBean
import com.rendator.android.network.RemoteApi
import com.rendator.support.thirdparty.eventbus.event.FeedRecommendEvent
import org.greenrobot.eventbus.EventBus

class RecommendUserAdapter(private val context: Context, list: List<RecommendBean>,
                           index: Int, private val pageSource: String) : RecyclerView.Adapter<RecyclerView.ViewHolder>(),
        RecommendUserViewHolder.RemoveCallback {

    /**
     * The adapter keeps its own mutable copy of the given list, so removals here leave the
     * caller's list unchanged.
     */
    private val recommendUsers = mutableListOf<RecommendBean>()
    private val feedIndex = index
    init {
        recommendUsers.clear()
        recommendUsers.addAll(list)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Type 0 binds a user. The trailing cell only gets the shared listener that opens the full
        // recommendation page.
        val itemType = getItemViewType(position)
        if (itemType == 0) { //推荐
            (holder as RecommendUserViewHolder).bind(recommendUsers[position])
        } else { //查看更多
            holder.itemView.setOnClickListener(RecommendMoreClickListener)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return if (viewType == 0) {
            val view = LayoutInflater.from(context).inflate(R.layout.list_item_main_recommend_people, parent, false)
            RecommendUserViewHolder(view, context, this,pageSource)
        } else {
            val view = LayoutInflater.from(context).inflate(R.layout.recomment_user_view_more_item, parent, false)
            SimpleViewHolder(view)
        }
    }

    /**
     * One more than the user count. With 3 users there are 4 items: positions 0 to 2 are type 0
     * and position 3 is type 1. With no users only the "view more" cell remains.
     */
    override fun getItemCount(): Int = recommendUsers.size + 1

    override fun getItemViewType(position: Int): Int = if (position < itemCount - 1) {
        0
    } else {
        1
    }

    /**
     * A null list is ignored and the current users are kept.
     */
    fun setRecommendUsers(list: List<RecommendBean>?) {
        if (list != null) {
            recommendUsers.clear()
            recommendUsers.addAll(list)
            notifyDataSetChanged()
        }
    }


    override fun onRemove(bean: RecommendBean) {
        bean?.let {
            // NoOpConsumer and ErrorSubscriber ignore the server call's outcome, and the local
            // removal happens at once without waiting for it.
            RemoteApi.removeRecommendUser(bean.userId)
                .subscribe(NoOpConsumer, ErrorSubscriber())
            // The index is taken before removal because notifyItemRemoved needs the position the
            // row had.
            val index= recommendUsers.indexOf(bean)
            recommendUsers.remove(bean)
            notifyItemRemoved(index)
            if(recommendUsers.isEmpty()){
                // Once the last user is removed, a FeedRecommendEvent carrying the feed index
                // is passed to the default EventBus.
                EventBus.getDefault().post(FeedRecommendEvent(feedIndex))
            }
        }
    }
}
