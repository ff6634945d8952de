/*
 * Requires topicId and pageNum; commId defaults to null and pageSize defaults to 10.
 */
package com.rendator.android.network.req

data class CommentListReq(
    var topicId: String,
    var pageNum: Int,
    var commId: Int? = null,
    var pageSize: Int = 10
)
