package com.rendator.android.netdata.index

/**
 * icon is nullable, so callers must handle a missing top-left icon.
 */
data class LeftTopConfig(
    val icon: String?//左上角 icon
)
