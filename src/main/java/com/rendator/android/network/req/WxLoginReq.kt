/*
 * Pairs a login type string with a code; neither field has a default.
 */
package com.rendator.android.network.req

data class WxLoginReq(
    var type:String,
    var code:String
)
