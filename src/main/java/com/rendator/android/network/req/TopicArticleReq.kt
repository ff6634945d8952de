package com.rendator.android.network.req

/**
    {topicId:是热门话题的id}
 */
data class TopicArticleReq(var topicId: String? = null)
