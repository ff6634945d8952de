/*
 * Request body for red packet rain info, whose ruleCode defaults to a fixed constant.
 */
package com.rendator.android.network.req

data class RedPacketRainInfoReq(val ruleCode: String = "ACT_20190125120000_SKY_RAIN")
