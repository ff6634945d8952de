/*
 * Holds header fields for one hashtag view: counts, type, status, images, description and a list
 * of recent users.
 */
package com.rendator.android.netdata.hashtag

data class Header(
        val id: Int,
        val name: String,
        val autoAmount: Int,
        val relationAmount: Int,
        val amount: Int? = 0,
        val type: Int,
        val status: Int,
        val hashTagId: Int,
        val banner: String,
        val pagecard: String,
        val desc: String,
        val sort: Int,
        val recentUserList: List<User>
)
