/*
 * Wraps a single required userAvatar string as an immutable request value.
 */
package com.rendator.android.netdata.personal

data class SetAvatarReq (
        val userAvatar: String
)
