/*
 * Pairs a keyword with a mutable page number that defaults to 1, and a read-only page size that
 * defaults to 20.
 */
package com.rendator.android.network.req

data class SearchContentReq(
    var keyword: String,
    var pageNum: Int = 1,
    val pageSize: Int = 20
)
