/*
 * Wraps one order_id string; unlike the other classes here, it is a val and cannot be reassigned.
 */
package com.rendator.android.network.req

data class GetTksCardListReq(
    val order_id: String
)
