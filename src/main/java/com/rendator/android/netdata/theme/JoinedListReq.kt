/*
 * Paged request for one userId, defaulting to page 1 of 20 items.
 */
package com.rendator.android.netdata.theme

data class JoinedListReq(
        var userId: String,
        var pageNum: Int = 1,
        var pageSize: Int = 20
)
