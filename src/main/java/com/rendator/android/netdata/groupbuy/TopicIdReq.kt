/*
 * Wraps a single topic id, held as a string, not a number.
 */
package com.rendator.android.netdata.groupbuy

data class TopicIdReq(val topic_id: String)
