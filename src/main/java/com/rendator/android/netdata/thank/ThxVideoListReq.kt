/*
 * Holds a required page number and an optional currentTab that defaults to null.
 */
package com.rendator.android.netdata.thank

data class ThxVideoListReq(
    var currentTab: Int? = null,
    var pagenum: Int
)
