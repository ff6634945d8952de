package com.rendator.android.netdata.order

/**
 * Per-status counts of the user's given topics; all four are non-null Ints.
 */
data class MineGiveTotalBean(
        val delivery: Int,//待送达待领取
        val done: Int,//已领取
        val giving: Int,//赠送中
        val undelivery: Int//待送达
)
