package com.rendator.android.network.req

/**
 * @Description: 点赞，取消帖子
 *
 */
data class LikeTopicReq(var topicId : String? = null,var action : String)
