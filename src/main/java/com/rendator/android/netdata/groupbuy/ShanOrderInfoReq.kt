/*
 * Holds an inviting user's id and a topic id, both plain strings.
 */
package com.rendator.android.netdata.groupbuy

data class ShanOrderInfoReq(
        val invite_user_id: String,
        val topic_id: String
)
