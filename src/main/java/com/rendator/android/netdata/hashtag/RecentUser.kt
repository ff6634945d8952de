/*
 * Wraps a single avatar string, which unlike most fields here is non-null.
 */
package com.rendator.android.netdata.hashtag

data class RecentUser(
        val userAvatar: String
)
