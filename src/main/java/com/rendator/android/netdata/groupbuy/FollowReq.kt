/*
 * Follow request carrying a single foll_followed string.
 */
package com.rendator.android.netdata.groupbuy

data class FollowReq(
        val foll_followed: String
)
