/*
 * Paging values that default to page 1 with 20 per page; only pageNum is mutable, so the page size
 * stays fixed.
 */
package com.rendator.android.network.req

data class MyFavoriteXiangWuReq(var pageNum: Int = 1, val pageSize: Int = 20)
