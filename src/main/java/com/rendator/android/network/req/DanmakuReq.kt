/*
 * Request holding only the required topicId, which has no default.
 */
package com.rendator.android.network.req

data class DanmakuReq(
    var topicId: String
)
