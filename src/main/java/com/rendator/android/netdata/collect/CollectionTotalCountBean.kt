/*
 * Share and video counts, both zero by default and mutable after construction.
 */
package com.rendator.android.netdata.collect

data class CollectionTotalCountBean(
        var share: Int = 0,
        var video: Int = 0
)
