/*
 * Data class holding one non-null topic_id string, set at construction and mutable later.
 */
package com.rendator.android.network.req

data class CancelTopicReq(
    var topic_id: String
)
