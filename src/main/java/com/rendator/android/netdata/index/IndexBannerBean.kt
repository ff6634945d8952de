/*
 * Holds a titled group of BannerBean items; only data and rowNum must be passed.
 */
package com.rendator.android.netdata.index

import java.io.Serializable

data class IndexBannerBean(
    val title: String? = "",
    val type: String? = "",
    val position: Int ? = -1,
    val data: ArrayList<BannerBean>?,
    val rowNum: Int) :Serializable
