/*
 * Pairs a background colour string with a banner image string, both required and non-null.
 */
package com.rendator.android.netdata.personal

data class PageConfig (

        val bgColor: String,// 背景色
        val bannerImg: String    // 种草banner

)
