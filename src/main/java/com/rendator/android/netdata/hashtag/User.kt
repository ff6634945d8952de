/*
 * Wraps a single avatar string, so two instances are equal exactly when avatars match.
 */
package com.rendator.android.netdata.hashtag

data class User(
    val userAvatar: String
)
