/*
 * Mutable holder of a topic id, address and coupon id for a freight estimate request.
 */
package com.rendator.android.network.req

data class EstimateFreightReq(
    var topicId: String,
    var address: String,
    var couponId: Int
)
