/*
 * Carries the transaction, payment and order numbers together with a WxPrePayInfo object and an
 * alipayOrderInfo string.
 */
package com.rendator.android.netdata.groupbuy

data class GroupPayResp(
        var transactionNo: String,
        var paymentId: String,
        var orderNo: String,
        var wxPrePayInfo: WxPrePayInfo,
        var alipayOrderInfo: String
)
