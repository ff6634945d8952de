/*
 * Hosts a nested two-column grid of waterfall items inside one row of an outer list. The init
 * block sets up the inner RecyclerView once per holder. bindTopics creates a TopicWaterFallAdapter
 * on the first bind and only swaps its data on later binds, so the inner adapter lives as long as
 * the holder.
 */
package com.rendator.android.modules.support.adapter.holder

import android.content.Context
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.ViewGroup

import com.rendator.android.R
import com.rendator.android.modules.support.adapter.TopicWaterFallAdapter
import com.rendator.android.ui.GridSpaceDecoration
import com.rendator.trade.data.waterfall.WaterFallInfo

class TopicListViewHolder(parent: ViewGroup, layoutResId: Int = R.layout.topic_list,
                          private var topicId: String? = null, private val tag: String? = null)
    : RecyclerView.ViewHolder(LayoutInflater.from(parent.context).inflate(layoutResId, parent, false)){

    private val recyclerView: RecyclerView? = itemView.findViewById(com.rendator.xiangkan.R.id.recyclerView)
    private var adapter: TopicWaterFallAdapter? = null

    init {
        val manager = GridLayoutManager(parent.context, 2)
        recyclerView?.run {
            layoutManager = manager
            addItemDecoration(GridSpaceDecoration())
            setFocusableInTouchMode(false)
            requestFocus()
        }
    }

    fun bindTopics(context: Context, list: MutableList<WaterFallInfo<Any>>) {
        // topicId and tag reach the adapter only here, on the first bind; later binds keep the
        // values the holder was built with.
        if (adapter == null) {
            val waterFallAdapter = TopicWaterFallAdapter(context, list, topicId, tag)
            adapter = waterFallAdapter
            recyclerView?.adapter = waterFallAdapter
        } else {
            adapter?.replaceData(list)
        }
    }

}
