/*
 * Wraps one required, non-null Boolean pass result.
 */
package com.rendator.android.netdata.theme

data class CheckResp(
    var pass: Boolean
)
