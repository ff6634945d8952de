/*
 * Request for posting comment text on a topic, along with an integer replyTo value.
 */
package com.rendator.android.netdata.groupbuy

data class CommentReq(
        val topic_id: String,
        val comm_abstract: String,
        val replyTo: Int
)
