/*
 * Data class holding one nullable list of topic id strings with no default, so null must be passed
 * explicitly.
 */
package com.rendator.android.network.req

data class CancelCollectReq(
        var topic_id: ArrayList<String>?
)
