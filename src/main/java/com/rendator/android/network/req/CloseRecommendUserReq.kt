/*
 * Needs a recommendUserId; optType defaults to "dislike" unless another value is passed.
 */
package com.rendator.android.network.req

data class CloseRecommendUserReq(
    var recommendUserId: String,
    var optType: String = "dislike"
)
