/*
 * Paged content request: paging starts at one with twenty items per page.
 */
package com.rendator.android.network.req

data class MainContentReq(var pageNum : Int = 1,var source: String? = null,val pageSize:Int = 20)
