/*
 * Pairs one recommended friend with that friend's list of topics.
 */
package com.rendator.android.netdata.theme

data class RecomFriendItem(val recomFriend: RecomFriend,
                           val userTopics:List<UserTopic>)
