/*
 * Pairs a group id with a topic id as two non-null strings.
 */
package com.rendator.android.netdata.groupbuy

data class ShanBidReq(
    val group_id: String,
    val topic_id: String
)
