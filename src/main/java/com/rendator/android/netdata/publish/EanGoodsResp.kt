package com.rendator.android.netdata.publish

/**
 * ean 扫码获取商品信息
 */
data class EanGoodsResp(
        var name: String?,
        var desc: String?,
        var image: String?,
        var firm: String?,
        var isBook: Int = 0

)
