/*
 * Requests a topic's comments page by page, 20 per page unless pageSize is given.
 */
package com.rendator.android.netdata.groupbuy

data class CommentListReq(
        val topic_id: String,
        val pagenum: Int,
        val pageNum: Int = pagenum,
        val pageSize: Int = 20
)
