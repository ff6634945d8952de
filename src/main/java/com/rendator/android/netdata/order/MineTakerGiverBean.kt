package com.rendator.android.netdata.order

/**
 * map 依据返回json
 */
data class MineTakerGiverBean(
        val giverTotal: Int,
        val takeTotal: Int,
        var garden: Garden
)
