/*
 * Data class holding one sign response; only isSign can be reassigned after construction, and
 * banners alone may be null.
 */
package com.rendator.android.netdata.flower

data class FlowerSignResp(
    val credit: Credit,
    val water: List<Water>,
    val guide: Int,
    val sign: Int,
    var isSign: Int,
    val noticeStatus: Int,
    val task: List<Task>,
    val banners: List<Task>?,
    val banners_url:String,
    val signFlower: signFlower
)
