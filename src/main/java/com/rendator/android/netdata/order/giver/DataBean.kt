/*
 * Holds one page of order records, its page number, a next-page flag and optional count totals.
 */
package com.rendator.android.netdata.order.giver

data class DataBean(val pagenum:Int,
                    val data:List<OrderBean>,
                    val next_page: Boolean,
                    var totalList: OrderCountTotalBean? = null)
