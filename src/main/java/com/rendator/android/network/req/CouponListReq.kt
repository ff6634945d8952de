/*
 * Paged coupon list request: pagenum is required, and orderId defaults to null.
 */
package com.rendator.android.network.req

data class CouponListReq(
    var pagenum: Int,
    var orderId: String? = null
)
