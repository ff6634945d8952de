package com.rendator.android.network.req

/**
 * Pairs a topic id with a trade type, both required non-null strings.
 */
data class GroupPayReq(
    var topicId: String,
    var tradeType: String
)
