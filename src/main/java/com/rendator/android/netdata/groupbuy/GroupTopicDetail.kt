/*
 * Has the same four-field shape as GroupShanTopicDetail, but is built from TopicInfo,
 * TopicUserInfo and LoginUserInfoShan instead.
 */
package com.rendator.android.netdata.groupbuy

import java.io.Serializable

data class GroupTopicDetail(
        val topicInfo: TopicInfo,
        val topic_userInfo: TopicUserInfo,
        val login_user_id: String,
        val login_userInfo: LoginUserInfoShan
) : Serializable
