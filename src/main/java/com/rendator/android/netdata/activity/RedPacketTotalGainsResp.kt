package com.rendator.android.netdata.activity

/**
 * 抽红包雨总获得
 */
data class RedPacketTotalGainsResp(
        // 总的每次的抽取值
        var drawRainResultTotal: List<DrawRainResult>,
        // 汇总值
        var totalCollect: RedPacketTotalData
)
