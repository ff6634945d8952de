package com.rendator.android.netdata.activity

import java.util.ArrayList

/**
 * 红包雨抽奖结果
 */
data class RedPacketRainResultResp(var drawRainResult: ArrayList<DrawRainResult>? = null)
