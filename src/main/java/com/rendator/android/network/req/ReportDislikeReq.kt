/*
 * Request body for a dislike report that needs only type, while userId, topicId, commentId, reason
 * and content default to null.
 */
package com.rendator.android.network.req

data class ReportDislikeReq(
        var type: String,
        var userId: String? = null,
        var topicId: String? = null,
        var commentId: String? = null,
        var reason: String? = null,
        var content: String? = null)
