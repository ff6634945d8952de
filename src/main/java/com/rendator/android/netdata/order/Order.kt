package com.rendator.android.netdata.order

import java.io.Serializable

/**
 * 兑换记录
 */
data class Order(
        val topicId: String,//话题ID
        val topicPic: String,//话题封面
        val topicTitle: String,//话题标题
        val topicAbstract: String,//话题摘要
        val price: String,//话题金银残值
        val priceType: String,//话题设置金银残值类型
        val topicReleaseTime: String,//话题发布时间
        val applyStatus: String,//申请状态
        val orderId: String,//话题订单ID
        val bottonList: BottonList//	底部按钮展示
) : Serializable
