/*
 * Holds one topic entry as read-only, non-null properties, with pricing kept as two plain
 * integers.
 */
package com.rendator.android.netdata.hashtag

/**
 * Equality compares all thirteen properties, so differing likeStatus alone makes two otherwise
 * identical topics unequal.
 */
data class Topics(
    val topicPic: String,
    val pageCard: String,
    val userAvatar: String,
    val userName: String,
    val homeCity: String,
    val likeStatus: Boolean,
    val topicId: String,
    val topicTitle: String,
    val topicStatus: Int,
    val price: Int,
    val priceType: Int,
    val topicUserId: String,
    val brand: Boolean
)
