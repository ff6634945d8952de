/*
 * Immutable response pairing an optional feed page with recommended users and random users.
 */
package com.rendator.android.netdata.theme

import com.rendator.android.netdata.index.IndexTopicsResp

/**
 * Every field is nullable, so callers must null-check each one, including recomFriendsIndex.
 */
data class FollowTopicResp(val feedList: FeedList?,
                           val recomFriends: ArrayList<IndexTopicsResp.RecommendUserBean>?,
                           val recomFriendsIndex: Int?,
                           val randomUser: List<RecomFriendItem>?)
