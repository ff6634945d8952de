package com.rendator.android.network.req

/**
 * {topic_id: 参数名}
 */
data class SponsorReq(var topic_id: String? = null)
