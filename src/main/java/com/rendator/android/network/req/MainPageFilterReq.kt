/*
 * Holds the home-page filter list query, made of paging fields, optional filters and location,
 * where a null field means that filter is unset. setRange writes the flower range into a two-item
 * list, and getLower and getUpper read it back. isEmpty and isFilterEmpty test which fields are
 * unset, and reset clears the filters and returns to page one.
 */
package com.rendator.android.network.req

/**
 * @Description: 首页,筛选列表
 *
 */
data class MainPageFilterReq(
    var pageNum: Int = 1,
    var bid: Int? = null,
    var fixedFlower: Int? = null,
    var status: Int? = null,
    var isNew: Int? = null,
    var lat: Float? = null,
    var lng: Float? = null,
    var scrollId: Long? = null,
    var locationType: Int? = null,
    var orderBy: Int? = null,
    var flowerRange: ArrayList<Int>? = null, //形如[5,15]
    var filterCateId: Int? = null,
    var merchant: Boolean? = null,
    var pageSize:Int = 20
) {
    /**
     * @param lower 下限
     * @param  upper 上限
     */
    fun setRange(lower : Int = 0,upper : Int = 100000000) {
        // The default bounds 0 and 100000000 mean no range, so the list is dropped; setRange(5,
        // 15) gives [5, 15].
        if (lower == 0 && upper == 100000000) {
            flowerRange = null
        } else {
            if (flowerRange == null) {
                flowerRange = ArrayList()
            }else {
                // The existing list is cleared so that it holds only the new pair.
                flowerRange?.clear()
            }
            flowerRange?.add(lower)
            flowerRange?.add(upper)
        }
    }

    fun getLower() : Int? {
        return if (flowerRange.isNullOrEmpty()) null else flowerRange?.get(0)
    }

    fun getUpper() : Int? {
        // Index 1 is read only when the list has at least two items.
        return if ((flowerRange?.size ?: 0) > 1) flowerRange?.get(1) else null
    }

    fun isEmpty() : Boolean {
        return bid == null && status == null && fixedFlower == null && isNew == null && lat == null && lng == null
                && scrollId == null && locationType == null
                && orderBy == null && filterCateId == null && merchant == null && flowerRange == null
    }

    fun isFilterEmpty () :Boolean {
        // Unlike isEmpty, this check ignores orderBy, filterCateId and merchant, so setting only
        // those still counts as empty.
        return bid == null && status == null && fixedFlower == null && status == null&& isNew == null && lat == null && lng == null
                && scrollId == null && locationType == null  &&flowerRange == null
    }
    /**
     * 重置
     */
    fun reset() {
        // pageSize is kept, so paging restarts at one with the same page size.
        pageNum = 1
        bid = null
        fixedFlower = null
        status = null
        isNew = null
        lng = null
        lat = null
        scrollId = null
        locationType = null
        orderBy = null
        flowerRange = null
        filterCateId = null
        merchant = null
    }
}
