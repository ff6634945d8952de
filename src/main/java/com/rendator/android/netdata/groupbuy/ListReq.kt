/*
 * Holds a single integer page number, pagenum, and nothing else.
 */
package com.rendator.android.netdata.groupbuy

data class ListReq(
        val pagenum: Int
)
