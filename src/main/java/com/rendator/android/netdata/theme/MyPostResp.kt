/*
 * One page of ThemeItem results with paging counters, all of them nullable.
 */
package com.rendator.android.netdata.theme

data class MyPostResp(
        var pageSize: Int?,
        var pageNum: Int?,
        var total: Int?,
        var nextPage: Boolean?,
        var list: List<ThemeItem>?
)
