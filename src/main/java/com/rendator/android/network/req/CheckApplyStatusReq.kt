/*
 * Pairs a nullable orderId with a required integer type; neither has a default.
 */
package com.rendator.android.network.req

data class CheckApplyStatusReq(
    var orderId:String?,
    var type:Int
)
