/*
 * Pads every side of each image cell by spacing, so neighbouring cells are 2·spacing apart.
 * AllDynamicAdapter takes 2·spacing off each cell's size to allow for this.
 */
package com.rendator.android.modules.user

import android.graphics.Rect
import android.support.v7.widget.RecyclerView
import android.view.View

internal class SpacingItemDecoration(private val spacing: Int) : RecyclerView.ItemDecoration() {
    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        outRect?.top = spacing
        outRect?.bottom = spacing
        outRect?.left = spacing
        outRect?.right = spacing
    }
}
