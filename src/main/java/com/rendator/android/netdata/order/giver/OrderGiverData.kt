/*
 * Carries one page of orders with its page number, a flag for whether another page follows, and
 * optional totals.
 */
package com.rendator.android.netdata.order.giver

import com.rendator.android.netdata.order.MineGiveTotalBean

data class OrderGiverData(
    val pagenum: Int,
    val data: List<OrderBean>,
    val next_page: Boolean,
    var totalList: MineGiveTotalBean? = null)
