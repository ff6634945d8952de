/*
 * Wraps one integer notice category, compared by value as a data class.
 */
package com.rendator.android.netdata.groupbuy

data class NoticeCateReq(
        val noticeCate: Int
)
