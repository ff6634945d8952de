/*
 * Gives every RecyclerView item half of the given space on its left and its right, so neighbouring
 * items end up one full space apart.
 */
package com.rendator.android.modules.growth

import android.graphics.Rect
import android.support.v7.widget.RecyclerView
import android.view.View

class HorizontalSpaceDecoration(private val space: Int) : RecyclerView.ItemDecoration() {

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        outRect?.let { it.left = space / 2 }
        outRect?.let { it.right = space / 2 }
    }
}
