/*
 * Mutable request data: a required order id, plus a coupon id, tel, name and address that fall
 * back to defaults when omitted.
 */
package com.rendator.android.network.req

data class ZfbPayPackageReq(var orderId: String,
                            var couponId: Int = 0,
                            var tel: String = "",
                            var name: String = "",
                            var address: String = "") {
}
