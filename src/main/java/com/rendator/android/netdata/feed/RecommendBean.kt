/*
 * Holds one recommended user's counts, level and profile with an optional list of their topics.
 */
package com.rendator.android.netdata.feed

/**
 * Only follStatus is var, so a follow toggle can change it in place; recommendTopic, isKol and
 * followerCount have defaults.
 */
data class RecommendBean(
    val beLikeCount: Int,
    val postCount: Int,
    val recommendTopic: List<RecommendTopicBean>? = null,
    val showTag: String,
    val userAvatar: String,
    val userId: String,
    val userLevel: Int,
    val userName: String,
    var follStatus: Boolean,
    val isKol: Boolean? = false,
    val followerCount: Int? = 0
)
