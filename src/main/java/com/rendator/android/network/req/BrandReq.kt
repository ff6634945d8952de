/*
 * Data class requiring a page number, while page size defaults to 20 when omitted.
 */
package com.rendator.android.network.req

data class BrandReq(
        var pageNum: Int,
        var pageSize: Int=20
)
