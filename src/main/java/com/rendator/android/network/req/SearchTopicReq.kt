/*
 * Adds userId alongside kw and a page number, and page size falls back to 20 when omitted.
 */
package com.rendator.android.network.req

data class SearchTopicReq(
        var pageNum:Int,
        var kw:String,
        var userId:String,
        var pageSize:Int=20
)
