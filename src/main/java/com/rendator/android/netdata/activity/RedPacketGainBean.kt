/*
 * Pairs a display text with an amount, both read-only after construction.
 */
package com.rendator.android.netdata.activity

data class RedPacketGainBean(
        // 显示描述的
        val desc: String,
        // 具体值
        val count: Double
)
