/*
 * Wraps a single page number as the only field.
 */
package com.rendator.android.network.req

data class GetHotGifReq(
    var pageNum: Int
)
