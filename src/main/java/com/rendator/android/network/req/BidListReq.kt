/*
 * Data class holding two required integers, type and page number, with no defaults.
 */
package com.rendator.android.network.req

data class BidListReq(
        var type: Int,
        var pagenum: Int
)
