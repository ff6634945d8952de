/*
 * Only order_id is required; the rest default, for example coupon 0, trade type "APP" and sign
 * type "MD5".
 */
package com.rendator.android.network.req

data class WxPayPackageReq(
        var order_id: String,
        var couponId: Int = 0,
        var tel: String = "",
        var name: String = "",
        var address: String = "",
        var tradeType: String = "APP",
        var signType: String = "MD5"
)
