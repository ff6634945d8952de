/*
 * Token request body whose userId, name and portraitUri default to empty strings and whose
 * host_type defaults to a preset value.
 */
package com.rendator.android.network.req

data class RongIMTokenReq(
        var userId: String = "",
        var name: String = "",
        var portraitUri: String = "",
        var host_type: String = "jbiz"
)
