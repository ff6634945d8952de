/*
 * Paging request whose defaults ask for page 1 with 20 items.
 */
package com.rendator.android.network.req

data class CullListReq(
    var pageNum: Int = 1,
    var pageSize: Int = 20
)
