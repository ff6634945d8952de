/*
 * Models one applicant's entry for a topic: reason, time, address, status, like count and like
 * state, order id, user info, media and an optional Txh.
 */
package com.rendator.android.netdata.taker

import java.io.Serializable

/**
 * When omitted, applyId defaults to -1 and txh to null; Java serialization succeeds only if every
 * nested type is also serializable.
 */
data class GetTopicUser(
        val applyId: Int? = -1,
        val applyReason: String,
        val applyTime: String,
        val applyImages: ApplyImages,
        val applyVideo: ApplyVideo,
        val applyAddress: String,
        val applyStatus: Int,
        val likeCounts: Int,
        val likeStatus: Boolean,
        val orderId: String,
        val applyUserInfo: ApplyUserInfo,
        val txh: Txh? = null
) : Serializable
