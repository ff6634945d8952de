/*
 * Request body naming one recommended user by ID, with optType defaulting to "dislike" but
 * nullable.
 */
package com.rendator.android.network.req

data class DisLikeRecommendUserReq(
    var recommendUserId: String,
    var optType: String? = "dislike"
)
