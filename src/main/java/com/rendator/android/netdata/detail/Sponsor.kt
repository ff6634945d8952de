package com.rendator.android.netdata.detail

/**
 * One sponsor of a topic, shown by avatar.
 */
data class Sponsor(
        var userId: String? = null,
        var userAvatar: String? = null
)
