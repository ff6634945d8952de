package com.rendator.android.netdata.interest

/**
 * selected is the only mutable field, so an item can be toggled in place.
 */
data class InterestBean(
    val tagName: String = "",
    val tagIcon: String = "",
    val rank: Int = 0,
    val tagIconLocal: Int = 0,
    var selected: Boolean = false
)
