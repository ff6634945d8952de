/*
 * Holds one nullable topic id that defaults to an empty string when omitted.
 */
package com.rendator.android.network.req

data class OrderTopicInfoReq(
        var topic_id: String? = ""
)
