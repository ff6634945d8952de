/*
 * Holds four read-only RedPacketGainBean totals, one per kind: flower, coupon, other and money.
 */
package com.rendator.android.netdata.activity

data class RedPacketTotalData(
        // 总获得花
        val totalFlower: RedPacketGainBean,
        // 总获得券
        val totalCoupon: RedPacketGainBean,
        // 总获得其他
        val totalOther: RedPacketGainBean,
        // 总获得零钱
        val totalMoney: RedPacketGainBean
)
