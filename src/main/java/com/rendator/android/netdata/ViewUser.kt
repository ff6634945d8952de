/*
 * Holds nullable userId, userName and userAvatar, all defaulting to null.
 */
package com.rendator.android.netdata

data class ViewUser(
        var userId: String? = null,
        var userName: String? = null,
        var userAvatar: String? = null
)
