/*
 * Paged filter query that defaults to page 1 with 20 items; nullable filters stay null unless set.
 */
package com.rendator.android.network.req

import com.rendator.support.data.DataCenter

data class FilterReq(
    var pageNum: Int = 1,
    var pageSize: Int = 20,
    var status: Int? = null,
    var isNew: Int? = null,
    var isLocal: Int = 0,
    var cateTag: String = "全部",
    var orderBy: Int = 0,
    var fixedFlower: Int = 1,
    var bid: Int = 1,
    var userCity: String = DataCenter.getUserInfo().homecity,
    var flowerRange: ArrayList<Int>? = null,
    var locationType: Int = 2,
    var lat: Double? = null,
    var lng: Double? = null
)
