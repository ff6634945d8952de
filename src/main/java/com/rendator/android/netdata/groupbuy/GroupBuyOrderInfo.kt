package com.rendator.android.netdata.groupbuy

//拼团信息
data class GroupBuyOrderInfo(val topicInfo: TopicInfo1,//话题信息
                 val groupOrderInfo: GroupOrderInfo,//拼团基本信息
                 val masterUserInfo: MasterUserInfo,//发起拼团用户信息
                 val loginUserInfo: LoginUserInfo//当前登录用户信息
                 )
