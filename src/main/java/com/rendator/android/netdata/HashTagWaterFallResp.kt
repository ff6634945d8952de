/*
 * Holds one page of WaterFallData items, with its page number, a nullable next-page flag and a
 * nullable total.
 */
package com.rendator.android.netdata

data class HashTagWaterFallResp(
    var nextPage: Boolean?,
    var list: MutableList<WaterFallData>,
    var pageNum: Int,
    var total: Int?
)
