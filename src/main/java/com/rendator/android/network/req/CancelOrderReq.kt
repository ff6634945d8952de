/*
 * Data class of four required fields: order id, type and reason strings, plus an integer repost.
 */
package com.rendator.android.network.req

data class CancelOrderReq(
    var orderId: String,
    var type: String,
    var repost:Int,
    var reason: String
)
