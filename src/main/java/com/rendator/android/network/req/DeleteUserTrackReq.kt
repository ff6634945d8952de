/*
 * Request whose topicId and hashtagId are nullable but have no defaults.
 */
package com.rendator.android.network.req

data class DeleteUserTrackReq(
    var topicId: String?,
    var hashtagId: Int?
)
