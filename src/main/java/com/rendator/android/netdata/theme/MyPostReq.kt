/*
 * Paged request without a user field, defaulting to page 1 of 20 items.
 */
package com.rendator.android.netdata.theme

data class MyPostReq(
        var pageNum: Int = 1,
        var pageSize: Int = 20
)
