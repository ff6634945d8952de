/*
 * Holds one user's profile and follow counts; every field is nullable and mutable, with counts
 * defaulting to zero and flags to false.
 */
package com.rendator.android.netdata.follow

/**
 * The follow flag here is an Int, unlike the Boolean mutual-follow and Kol flags below.
 */
data class FollowUserBean(// 是否被关注
        var is_followed: Int? = 0,
        var userName: String? = null,
        var userAvatar: String? = null,
        var user_id: String? = null,
        // 关注数
        var user_follow_count: Int? = 0,
        // 粉丝数
        var user_follower_count: Int? = 0,
        var homecity: String? = null,
        // 帖子数
        var user_topic_count: Int? = 0,
        // 是否关注互相关注
        var user_is_foll_followed: Boolean? = false,
        //是否Kol
        var isKol: Boolean? = false)
