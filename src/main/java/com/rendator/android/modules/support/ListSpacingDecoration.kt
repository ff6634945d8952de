/*
 * Adds a 2-pixel gap below every item of a RecyclerView list.
 */
package com.rendator.android.modules.support

import android.graphics.Rect
import android.support.v7.widget.RecyclerView
import android.view.View

class ListSpacingDecoration : RecyclerView.ItemDecoration() {
    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {

        outRect?.bottom = 2

    }
}
