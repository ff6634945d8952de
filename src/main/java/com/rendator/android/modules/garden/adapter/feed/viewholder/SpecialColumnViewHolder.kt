/*
 * Shows a horizontal list of special columns inside a feed item. init sets up the layout and
 * spacing once. bindColumns creates a SpecialColumnAdapter on the first non-empty list and
 * afterwards hands each new list to updateList.
 */
package com.rendator.android.modules.garden.adapter.feed.viewholder

import android.content.Context
import android.graphics.Rect
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View

import com.rendator.android.modules.garden.adapter.feed.adapter.SpecialColumnAdapter
import com.rendator.android.netdata.feed.SpecialColumnListItemBean
import com.rendator.common.ext.getDdp
import com.rendator.xiangkan.R

class SpecialColumnViewHolder(itemView: View, private val context: Context) : RecyclerView.ViewHolder(itemView) {

    private val recyclerView: RecyclerView
    private var adapter: SpecialColumnAdapter? = null

    init {
        recyclerView = itemView.findViewById<RecyclerView>(R.id.recycler_view)
        recyclerView.layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        recyclerView.addItemDecoration(ColumnItemDecoration())
        recyclerView.isNestedScrollingEnabled = false
        recyclerView.isFocusableInTouchMode = false
    }

    fun bindColumns(list: List<SpecialColumnListItemBean>?) {
        // A null or empty list returns at once, so the strip keeps showing whatever it last
        // displayed.
        if (list.isNullOrEmpty()) {
            return
        }
        // The adapter is created once per holder; later binds reuse it instead of replacing
        // recyclerView.adapter.
        if (adapter == null) {
            adapter = SpecialColumnAdapter(context, list)
            recyclerView.adapter = adapter
        } else {
            adapter?.updateList(list)
        }
    }

    internal class ColumnItemDecoration : RecyclerView.ItemDecoration() {
        override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
            // Every item, including the last, gets getDdp(17) of space on its right side and none
            // elsewhere.
            outRect.right = getDdp(17)
        }
    }
}
