/*
 * Comment request: topic_id and comm_abstract are required, and every other field defaults to
 * null.
 */
package com.rendator.android.network.req

import com.rendator.android.netdata.detail.Annex

data class CommentReq(
    var topic_id: String,
    var comm_abstract: String,
    var replyTo: Int? = null,
    var readCommentRule: Int? = null,
    var feedId: String? = null,
    var isRepost: String? = null,
    val annex: List<Annex>? = null
)
