/*
 * Request body for total gains, whose ruleCode is nullable here yet keeps the same default.
 */
package com.rendator.android.network.req

data class RedPacketTotalGainsReq(
    val ruleCode: String? = "ACT_20190125120000_SKY_RAIN"
)
