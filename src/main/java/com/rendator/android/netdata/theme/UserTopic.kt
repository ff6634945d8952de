/*
 * Holds one topic's display, pricing, status and like data as a value type.
 */
package com.rendator.android.netdata.theme

/**
 * Only topicPic, topicLikeCount and likeStatus are var, so only these can change on an existing
 * instance; topicLikeCount alone is nullable, so readers must handle a missing count.
 */
data class UserTopic(
        val topicId: String,
        val topicUrl: String,
        var topicPic: String,
        val topicTitle: String,
        val topicStatus: Int,
        val statusName: String,
        var topicLikeCount: Int?,
        val priceType: Int,
        val priceTypeName: String,
        val topicIsLevel: Int,
        val price: Int,
        val homeCity: String,
        val openTypeTime: Int,
        val pageCard: String,
        val algType: Int,
        val lastBidPrice: Int,
        val topicAbstract: String,
        val score: Int,
        var likeStatus: Boolean,
        val optInfo: OptInfo,
        val brand: Boolean
)
