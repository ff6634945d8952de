/*
 * Immutable request pairing a required order id with an integer review type.
 */
package com.rendator.android.network.req

data class OrderReviewReq(val orderId: String, val type: Int)
