/*
 * Gathers payment signing fields, order identifiers, a coupon id and a success flag. Gson reads
 * and writes packageX under the key "package", which is a Kotlin keyword.
 */
package com.rendator.android.network.req

import com.google.gson.annotations.SerializedName

data class WxPayCallbackReq(
    var couponId: Int,
    var appId: String,
    var nonceStr: String,
    @SerializedName("package")
    var packageX: String,
    var paySign: String,
    var signType: String,
    var timeStamp: String,
    var errMsg: String,
    var success: Boolean,
    var order_id: String,
    var out_trade_no: String
)
