/*
 * Groups three Double money amounts and an Int isPresent value with a nested RedPacketList.
 */
package com.rendator.android.netdata.signin

data class RedPacketInfoResp(
    var balanceMoney: Double,
    var diffMoney: Double,
    var isPresent: Int,
    var signinMoney: Double,
    var list: RedPacketList
)
