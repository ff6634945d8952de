/*
 * Wraps a single boolean outcome in the res field.
 */
package com.rendator.android.netdata.signin

data class RedPacketSignInResp (
    val res: Boolean
)
