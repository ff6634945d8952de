/*
 * Wraps one nullable avatar string; Header keeps a list of these.
 */
package com.rendator.android.netdata.theme

data class JoinUser(
        var userAvatar: String?
)
