/*
 * Request body carrying a draw count, with ruleCode defaulting to the same constant as the info
 * request.
 */
package com.rendator.android.network.req

data class RedPacketRainResultReq(
    val ruleCode: String = "ACT_20190125120000_SKY_RAIN",
    val drawTimes: Int
)
