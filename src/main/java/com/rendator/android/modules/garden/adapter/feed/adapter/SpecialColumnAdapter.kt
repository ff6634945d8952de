/*
 * Displays a list of special column items, each bound through SpecialColumnViewHolder2 together
 * with its position. The adapter copies the constructor list into its own displayList. updateList
 * later replaces that content and refreshes the view.
 */
package com.rendator.android.modules.garden.adapter.feed.adapter

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.ViewGroup
import com.rendator.android.R
import com.rendator.android.modules.garden.adapter.feed.viewholder.SpecialColumnViewHolder2
import com.rendator.android.netdata.feed.SpecialColumnListItemBean

class SpecialColumnAdapter(
        private val context: Context,
        private val backList: List<SpecialColumnListItemBean>) :
        RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * Holds a separate copy, so later changes to the caller's list show only after updateList.
     */
    private val displayList: MutableList<SpecialColumnListItemBean> = ArrayList()

    init {
        displayList.clear()
        displayList.addAll(backList)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is SpecialColumnViewHolder2) {
            // The position is passed along to the holder with the item.
            holder.bind(this.displayList[position], position)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(context).inflate(R.layout.item_special_column_list, parent, false)
        return SpecialColumnViewHolder2(view, context)
    }

    override fun getItemCount(): Int {
        return this.displayList.size
    }

    /**
     * A null list leaves the current items unchanged and skips the refresh.
     */
    fun updateList(sourceList: List<SpecialColumnListItemBean>?) {
        sourceList?.let { list ->
            displayList.clear()
            displayList.addAll(list)
            notifyDataSetChanged()
        }

    }
}
