/*
 * Carries one read-only, nullable token that is null when omitted.
 */
package com.rendator.android.netdata

data class RongIMResp(
    val token: String? = null
)
