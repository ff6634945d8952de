package com.rendator.android.netdata.groupbuy

/*
    支付回调
 */
//拼团订单基本信息
data class GroupPayCallbackResp(
        var groupBuyOrder_id: String
)
