/*
 * Data class keyed by a required topic id string, with paging defaulting to page 1 and size 10.
 */
package com.rendator.android.network.req

data class BidsReq(
    var topicId: String,
    var pageNum: Int = 1,
    var pageSize:Int =10

)
