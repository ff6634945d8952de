/*
 * Makes adapter position 0 span two grid columns as a full-width header, while every other item
 * takes one column.
 */
package com.rendator.android.modules.user

import android.support.v7.widget.GridLayoutManager

class TopicSpanSizeLookup : GridLayoutManager.SpanSizeLookup() {
    override fun getSpanSize(position: Int): Int {
        if (position == 0) {
            return 2
        }
        return 1
    }
}
