/*
 * Shows a horizontal strip of recommended users inside a feed item, built in init and filled by
 * bindRecommends. The first bind with a non-null list creates a RecommendUserAdapter and reports
 * its item count; later binds only pass the new list to that adapter.
 */
package com.rendator.android.modules.garden.adapter.feed.viewholder

import android.content.Context
import android.graphics.Rect
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.TextView

import com.rendator.android.R
import com.rendator.android.modules.garden.adapter.feed.adapter.RecommendUserAdapter
import com.rendator.android.netdata.feed.RecommendBean
import com.rendator.support.thirdparty.adhoc.AdHocAgent

class RecommendViewHolder(itemView: View, private val context: Context) : RecyclerView.ViewHolder(itemView) {

    private val changeText: TextView
    private val recyclerView: RecyclerView
    private var adapter: RecommendUserAdapter? = null
    private var selectedPosition = -1

    init {
        changeText = itemView.findViewById<TextView>(R.id.change_text)
        recyclerView = itemView.findViewById<RecyclerView>(com.rendator.xiangkan.R.id.recycler_view)
        recyclerView.layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        recyclerView.addItemDecoration(RecommendItemDecoration())
        // Nested scrolling is off so the horizontal strip does not join nested scrolling with the
        // outer feed list.
        recyclerView.isNestedScrollingEnabled = false
        recyclerView.isFocusableInTouchMode = false
        // The change text starts hidden and nothing in this holder shows it again.
        changeText.visibility = View.GONE
    }


    fun bindRecommends(list: List<RecommendBean>?, pageSource: String) {
        // A null list on the first bind falls to the else branch while adapter is still null, so
        // nothing is set up.
        if (recyclerView.adapter == null && list != null) {
            // The holder's adapterPosition is read once here and kept by that adapter for later
            // binds.
            adapter = RecommendUserAdapter(context, list, adapterPosition, pageSource)
            recyclerView.adapter = adapter
            AdHocAgent.recommondUserView(adapter?.itemCount ?: 0)
            selectedPosition = -1
        } else {
            adapter?.setRecommendUsers(list)
        }
    }

    internal class RecommendItemDecoration : RecyclerView.ItemDecoration() {
        override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
            // Offsets are pixels: the first child gets no side space and the others 15 on each
            // side, so the gap after the first item is 15 and later gaps are 15 + 15 = 30.
            outRect.top = 15
            if (parent.getChildAdapterPosition(view) == 0) {
                outRect.left = 0
                outRect.right = 0
            } else {
                outRect.left = 15
                outRect.right = 15
            }
        }
    }


}
