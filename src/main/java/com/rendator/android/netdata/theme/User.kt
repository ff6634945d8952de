/*
 * Holds a user's profile data and counts; only followStatus and userProfile can be reassigned, and
 * userProfile may be null, which is its default.
 */
package com.rendator.android.netdata.theme

data class User(
        val userId: String,
        val userName: String,
        val homeCity: String,
        val userLevel: Int,
        val userAvatar: String,
        val fansCount: Int,     //粉丝数
        val postCount: Int,     //发帖数
        var followStatus: Int,  //是否关注   true:已关注(1) false:未关注(0)
        var userProfile: String? = null
)
