package com.rendator.android.netdata.location

/**
 * position is a plain index; nothing here checks it against a list.
 */
data class Letter(
        var l: String?,
        var position : Int
)
