package com.rendator.android.network.req

/**
    {topicId}
 */
data class TopicInfoReq(var topicId: String)
