package com.rendator.android.netdata.address

/**
 * function: 编号转换的返回数据
 */
data class AreaCodeResp(
    val cityId: Int,
    val cityName: String,
    val districtId: Int,
    val districtName: String,
    val provinceId: Int,
    val provinceName: String
)
