package com.rendator.android.netdata.groupbuy

//拼团基本信息（就不是拼团的人的用户信息）
data class GroupOrderInfo(
    val groupBuyOrder_id:String,//团ID
    val groupBuyOrder_user_id:String,//会员ID
    val groupBuyOrder_topic_id:String,//话题ID
    val groupBuyOrder_ctime:Int,//创团时间
    val groupBuyOrder_realName:String,//拼团匿名名字
    val groupBuyOrder_members:Int,//需要人数
    val groupBuyOrder_joins:Int,//已参加
    val groupBuyOrder_status:Int,//订单状态
    val order_id:String,//订单ID
    val groupBuyOrder_statusName:String    //订单状态名称

)
