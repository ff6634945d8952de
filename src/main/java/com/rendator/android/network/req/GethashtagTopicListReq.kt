/*
 * Both fields have defaults, so an empty constructor call gives id 0 and pageNum 1.
 */
package com.rendator.android.network.req

data class GethashtagTopicListReq(
        var id : Int = 0,
        var pageNum: Int = 1
)
