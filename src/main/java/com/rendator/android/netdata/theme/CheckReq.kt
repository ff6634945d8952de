/*
 * Wraps a single required, non-null Int type code.
 */
package com.rendator.android.netdata.theme

data class CheckReq(
    var type: Int
)
