/*
 * Paging parameters where pageNum and tab start at 1 and pageSize at 20.
 */
package com.rendator.android.netdata.theme

data class TopicSquareReq(
        var pageNum: Int = 1,
        var tab: Int = 1,
        var pageSize: Int = 20
)
