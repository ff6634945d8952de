package com.rendator.android.netdata.detail

import java.io.Serializable

/**
 * A reply shown under a comment.
 */
data class CommentChildBean(
        var comm_id: Int = 0,
        var comm_abstract: String? = null,
        var user_id: String? = null,
        var userName: String? = null,
        var reply_to_user: String? = null,
        var annex: List<Annex>? = null
) : Serializable
