/*
 * Pairs a keyword with a page number, and neither has a default, so callers must pass both.
 */
package com.rendator.android.network.req

data class SearchGifReq(
    var keyword: String,
    var pageNum: Int
)
