/*
 * Read-only record of eleven properties whose generated equality compares recentUserList element
 * by element alongside the others.
 */
package com.rendator.android.netdata.hashtag

data class X(
    val id: Int,
    val name: String,
    val autoAmount: Int,
    val relationAmount: Int,
    val amount: Int,
    val hashTagId: Int,
    val banner: String,
    val pagecard: String,
    val desc: String,
    val sort: Int,
    val recentUserList: List<RecentUser>
)
