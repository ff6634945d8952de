/*
 * Carries a read-only kw with a mutable userId and page number, and page size defaults to 20.
 */
package com.rendator.android.network.req

data class SearchUserReq(
        val kw: String,
        var userId:String,
        var pageNum: Int,
        var pageSize: Int=20
)
