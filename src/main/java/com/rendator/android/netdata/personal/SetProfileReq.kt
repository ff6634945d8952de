/*
 * Wraps a single required profile string as an immutable request value.
 */
package com.rendator.android.netdata.personal

data class SetProfileReq (
        val profile: String
)
