/*
 * Staggered grid layout manager whose layout pass catches an IndexOutOfBoundsException thrown by
 * the base layout, prints it, and returns instead of letting it propagate.
 */
package com.rendator.android.modules.home.adapter

import android.support.v7.widget.RecyclerView
import android.support.v7.widget.StaggeredGridLayoutManager

class MStaggeredGridLayoutManager : StaggeredGridLayoutManager {
    constructor(spanCount: Int, orientation: Int) : super(spanCount, orientation)

    override fun onLayoutChildren(recycler: RecyclerView.Recycler, state: RecyclerView.State) {
        try {
            super.onLayoutChildren(recycler, state)
        }catch (e:IndexOutOfBoundsException){
            e.printStackTrace()
        }
    }

}
