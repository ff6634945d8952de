/*
 * Mutable record of one attachment's clarity, dimensions, index and URL; every field defaults to
 * null, so any may be absent.
 */
package com.rendator.android.netdata

data class AttachExtend(
        /**
         * clarity : 1.0
         * width : 732.0
         * idx : 1
         * height : 720.0
         */
        var clarity: Double? = null,
        var width: Int? = null,
        var idx: Int? = null,
        var url: String? = null,
        var height: Int? = null
)
