/*
 * The category filters default to null, while pageNum has no default and must always be given.
 */
package com.rendator.android.network.req

data class GiveOrderListReq(
    var cate: String? = null,
    var subCate: String? = null,
    var pageNum: Int
)
