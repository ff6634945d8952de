/*
 * Carries one sharing order's user, prize, topic and state values, linking to a TopicInfo when
 * present.
 */
package com.rendator.android.netdata.sharinggo

/**
 * topicInfo is the only nullable field; equality and copy cover all twelve fields.
 */
data class SharingGoOrdersResp(
        //订单
        var id: String,
        //用户ID
        var userId: String,
        //用户名
        var userName: String,
        //用户收货地址
        var userAddress: String,
        //奖品ID
        var prizeId: Int,
        var topicId: String,
        var callback: String,
        var activityCode: String,
        var ymdTime: Int,
        var state: Int,
        //分享订单ID
        var shareOrderId: String,
        //话题信息
        var topicInfo: TopicInfo?
)
