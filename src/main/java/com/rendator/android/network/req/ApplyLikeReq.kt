/*
 * Wraps one Int applyId in a mutable single-field data class.
 */
package com.rendator.android.network.req

data class ApplyLikeReq(
    var applyId: Int
)
