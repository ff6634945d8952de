/*
 * Holds the single, non-null, mutable order id for an after-payment order info request.
 */
package com.rendator.android.network.req

data class OrderInfoAfterPayReq(var orderId: String)
