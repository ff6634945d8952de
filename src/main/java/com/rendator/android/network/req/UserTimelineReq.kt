/*
 * Pairs a topic id with a user id; both fields are mutable.
 */
package com.rendator.android.network.req

data class UserTimelineReq(
        var topic_id: String,
        var user_id: String
)
