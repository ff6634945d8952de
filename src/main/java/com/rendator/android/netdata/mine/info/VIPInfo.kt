/*
 * Holds four mutable strings, with data-class equality, copy and toString.
 */
package com.rendator.android.netdata.mine.info

data class VIPInfo(
    var title: String,
    var subheading: String,
    var icon: String,
    var link: String
)
