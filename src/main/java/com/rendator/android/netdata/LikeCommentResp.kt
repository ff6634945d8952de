/*
 * Holds two non-null integer like counts, for the topic and the comment.
 */
package com.rendator.android.netdata

data class LikeCommentResp(
        val topic_like_count: Int,
        val comm_like_count: Int
)
