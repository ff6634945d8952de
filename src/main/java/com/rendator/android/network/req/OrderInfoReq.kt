/*
 * Holds the single non-null, mutable order id for an order info request.
 */
package com.rendator.android.network.req

data class OrderInfoReq(var orderId: String)
