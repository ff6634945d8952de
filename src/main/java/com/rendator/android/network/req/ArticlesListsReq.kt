/*
 * Data class whose paging defaults to page 1 of 10 items, with needHeader defaulting to 1.
 */
package com.rendator.android.network.req

data class ArticlesListsReq(
    var id: Int,
    var userId: String,
    var sort: Int,
    var cullFlag: Int,
    var needHeader: Int=1,
    var pageNum: Int=1,
    var pageSize: Int = 10
)
