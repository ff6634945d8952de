package com.rendator.android.netdata.publish

/**
 * description: 发布话题返回值
 */
data class PublishResp(
        var isFirstPublish: Boolean? = null,
        val topic_id: String,
        val poster_id: Int,
        val topic_type: Int,
        val data: String
)
