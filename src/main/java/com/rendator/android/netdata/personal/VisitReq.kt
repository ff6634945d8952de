/*
 * Request asking for one page of the visit list by number and size.
 */
package com.rendator.android.netdata.personal

data class VisitReq(//我的来访列表请求
    val pageNum: Int,
    val pageSize: Int
)
