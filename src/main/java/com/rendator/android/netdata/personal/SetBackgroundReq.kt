/*
 * Wraps a single required backgroundImg string as an immutable request value.
 */
package com.rendator.android.netdata.personal

data class SetBackgroundReq (
        val backgroundImg: String
)
