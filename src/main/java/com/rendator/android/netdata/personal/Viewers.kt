/*
 * Holds one page of viewers, its position, total and more-pages flag.
 */
package com.rendator.android.netdata.personal

data class Viewers(
    val pageSize: Int,
    val pageNum: Int,
    val total: Int,
    val nextPage: Boolean,
    val list: List<Viewer>
)
