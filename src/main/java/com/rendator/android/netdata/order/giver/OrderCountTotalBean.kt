/*
 * Holds order counts per status, each nullable and defaulting to -1.
 */
package com.rendator.android.netdata.order.giver

data class OrderCountTotalBean(
    var all: Int? = -1,
    var unpay: Int? = -1,
    var undelivery: Int? = -1,
    var delivery: Int? = -1,
    var done: Int? = -1
)
