/*
 * Wraps a single required userName string as an immutable request value.
 */
package com.rendator.android.netdata.personal

data class SetNameReq (
        val userName: String
)
