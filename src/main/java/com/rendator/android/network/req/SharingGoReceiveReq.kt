package com.rendator.android.network.req

/**
 * Every field is required; ymdTime is an Int here, unlike the String in SharingGoLotteryReq.
 */
data class SharingGoReceiveReq(
    var topicId: String,  // 话题id
    var  userName: String,      // 用户名称
    var  userAddress: String,   // 用户地址
    var  userPhone: String,     // 用户电话
    var  ymdTime: Int,          // 抽奖时间
    var id: Int                 // 抽奖记录编号
)
