/*
 * Holds the avatar string of one recent user, set once at construction.
 */
package com.rendator.android.netdata.theme

data class RecentUser(val userAvatar: String)
