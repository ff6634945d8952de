/*
 * Immutable value holder with three non-null strings and three non-null integers.
 */
package com.rendator.android.netdata

data class FollowedResp(
        val btnfollow_color: String,
        val popularizeTimes: Int,
        val redPoint: Int,
        val redPointExchangeCashPath: String,
        val respText: String,
        val status: Int
)
