package com.rendator.android.ui

import android.graphics.Rect
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import android.support.v7.widget.StaggeredGridLayoutManager
import android.view.View

/**
 * Even gaps between the cells of a grid (GridLayoutManager or StaggeredGridLayoutManager): 5 dp
 * between columns and between rows, none along the outer edges. Other layout managers count as
 * one column.
 */
class GridSpaceDecoration : RecyclerView.ItemDecoration() {

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val position = parent.getChildAdapterPosition(view)
        if (position == RecyclerView.NO_POSITION) {
            return
        }
        val space = (parent.resources.displayMetrics.density * SPACE_DP).toInt()
        val layoutManager = parent.layoutManager
        var spanCount = 1
        var column = 0
        when (layoutManager) {
            is GridLayoutManager -> {
                spanCount = layoutManager.spanCount
                column = layoutManager.spanSizeLookup.getSpanIndex(position, spanCount)
            }
            is StaggeredGridLayoutManager -> {
                spanCount = layoutManager.spanCount
                column = (view.layoutParams as? StaggeredGridLayoutManager.LayoutParams)?.spanIndex ?: 0
            }
        }
        // Each column gives up the same total width: with 2 columns the left cell gets 0 | space/2
        // and the right one space/2 | 0.
        outRect.left = column * space / spanCount
        outRect.right = space - (column + 1) * space / spanCount
        outRect.top = if (position >= spanCount) space else 0
    }

    companion object {
        private const val SPACE_DP = 5f
    }
}
