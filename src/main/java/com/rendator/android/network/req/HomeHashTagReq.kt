/*
 * Holds paging fields whose filter values are nullable but have no defaults, so callers must pass
 * null explicitly.
 */
package com.rendator.android.network.req

data class HomeHashTagReq(var filterCateId : Int?,
                          var merchant : Boolean?,
                          var cateTag : String?,
                          var pageNum : Int,
                          var pageSize: Int )
