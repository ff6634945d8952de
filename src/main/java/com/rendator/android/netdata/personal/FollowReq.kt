/*
 * Needs foll_followed, while the nullable location defaults to an empty string.
 */
package com.rendator.android.netdata.personal

data class FollowReq(
    val foll_followed: String,
    val location: String? = ""
)
