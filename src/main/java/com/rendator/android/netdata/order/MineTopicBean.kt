/*
 * Holds one listed topic with its price, status and display flags.
 */
package com.rendator.android.netdata.order

/**
 * Only topicStyle may be omitted; it defaults to null and can be reassigned later.
 */
data class MineTopicBean(
        val topicId: String,
        val title: String,
        val type: String,
        val abstract: String,
        val pic: String,
        val price: Int,
        val topicStatus: Int,//话题领取状态
        val priceType: Int,
        val showTime: String,
        var topicStyle: TopicStyle? = null,
        val showOfflineFlowerAlert: Boolean,
        val isMerchant: Boolean,
)
