/*
 * Holds a page number and source name, defaulting to 1 and "index".
 */
package com.rendator.android.network.req

data class WaterFallReq(
        var pageNum:Int = 1,
        var source:String = "index"
)
