/*
 * Holds a nullable page number that defaults to 1 when omitted.
 */
package com.rendator.android.network.req

data class PageNumReq(
    var pageNum: Int? = 1
)
