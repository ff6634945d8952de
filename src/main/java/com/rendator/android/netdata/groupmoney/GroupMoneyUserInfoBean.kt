package com.rendator.android.netdata.groupmoney

/**
 * Money amounts are Strings and need parsing before any arithmetic. Only id, flower and totalNum
 * are Int.
 */
data class GroupMoneyUserInfoBean(
    val id: Int,
    val userId: String,//用户id
    val userName: String, //用户昵称
    val userAvatar:String, //用户头像
    val balance: String, //余额
    val freezeBalance:String, //提现中金额
    val flower:Int, //鲜花数
    val oldBalance:String, //旧版余额
    val todayIncome:String, //今日收入
    val totalIncome:String, //总收入
    val totalNum: Int,     //活跃度
    val createdAt: String, //创建时间
    val updatedAt: String //更新时间

)
