/*
 * Carries a single Int isSignin value, read-only, unlike the other models' var fields.
 */
package com.rendator.android.netdata.signin

data class GetRedPacketStatusResp(
    val isSignin: Int
)
