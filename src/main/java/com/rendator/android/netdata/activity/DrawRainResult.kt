/*
 * Holds one draw outcome as four mutable fields that must all be given.
 */
package com.rendator.android.netdata.activity

data class DrawRainResult(
        // 具体数值
        var value: Double,
        // 描述文案
        var desc: String,
        // 抽的几次
        var count: Int,
        // 类型
        var type: Int
)
