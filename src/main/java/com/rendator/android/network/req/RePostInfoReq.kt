/*
 * Request data that holds one integer feed id.
 */
package com.rendator.android.network.req

data class RePostInfoReq(
        var feedId: Int
)
