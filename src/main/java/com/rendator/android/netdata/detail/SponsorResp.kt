package com.rendator.android.netdata.detail

/**
 * Result of sponsoring a topic: the new sponsor count and a message to show.
 */
data class SponsorResp(
        val sponsor_count: Long,
        val data: String? = null
)
