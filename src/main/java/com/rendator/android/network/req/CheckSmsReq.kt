/*
 * Holds a non-null deviceId and mobile, both required because neither has a default.
 */
package com.rendator.android.network.req

data class CheckSmsReq(
        var deviceId: String,
        var mobile: String
)
