package com.rendator.android.netdata.groupbuy

//拼团订单基本信息
data class GroupBuyOrderResult(
        val groupBuyOrder_id: String
)
