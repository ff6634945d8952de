/*
 * Wraps a list of TakerItem entries together with a page number and an Int total.
 */
package com.rendator.android.netdata.groupbuy

data class TakerList(
        val data: ArrayList<TakerItem>,
        val pageNum: Int,
        val total: Int
)
