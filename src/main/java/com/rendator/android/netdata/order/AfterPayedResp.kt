/*
 * Post-payment data; only the two Int fields may be null.
 */
package com.rendator.android.netdata.order

data class AfterPayedResp(
        var showMerchantWindows: Boolean,
        var weightEstimation: Int?,
        var expressPlatform: Int?,
        var rulePayed: RulePayed
)
