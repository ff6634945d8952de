/*
 * Holds kw and a page number, with page size defaulting to 20, and all three fields stay mutable.
 */
package com.rendator.android.network.req

data class SearchHashtagReq(
        var kw:String,
        var pageNum:Int,
        var pageSize:Int=20
)
