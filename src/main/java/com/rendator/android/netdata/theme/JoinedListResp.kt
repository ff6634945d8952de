/*
 * One page of JoinedItem results; every field, including the list, may be null.
 */
package com.rendator.android.netdata.theme

data class JoinedListResp(
        var total: Int?,
        var pageNum: Int?,
        var list: List<JoinedItem>?,
        var nextPage: Boolean?
)
