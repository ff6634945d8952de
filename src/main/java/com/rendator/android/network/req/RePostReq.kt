/*
 * Request data that pairs an integer feed id with a comment that may be null.
 */
package com.rendator.android.network.req

data class RePostReq(
        var feedId: Int,
        var comment: String?
)
