/*
 * Holds one type string that defaults to "android" when the caller omits it.
 */
package com.rendator.android.network.req

data class CheckUpdateReq(
    var type: String = "android"
)
