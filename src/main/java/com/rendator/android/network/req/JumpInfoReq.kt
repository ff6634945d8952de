/*
 * Carries one mutable code string with no default, so it must be supplied.
 */
package com.rendator.android.network.req

data class JumpInfoReq(var code: String)
