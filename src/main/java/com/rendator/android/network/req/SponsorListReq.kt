package com.rendator.android.network.req

/**
    {topicId, pageNum}
 */
data class SponsorListReq(var topicId: String, var pageNum: Int = 1)
