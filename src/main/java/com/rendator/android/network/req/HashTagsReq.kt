/*
 * Holds paging fields: callers must supply userId, id and pageNum, while pageSize and needHeader
 * fall back to defaults.
 */
package com.rendator.android.network.req

data class HashTagsReq(var pageSize : Int = 10,
                       var userId : String,
                       var needHeader : Int = 1,
                       var id: Int,
                       var pageNum : Int)
