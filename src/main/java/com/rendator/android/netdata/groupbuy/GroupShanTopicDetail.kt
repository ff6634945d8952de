/*
 * Groups topic info, topic user info, the login user's id and login user info into one immutable
 * Serializable object.
 */
package com.rendator.android.netdata.groupbuy

import java.io.Serializable

data class GroupShanTopicDetail(
        val topicInfo: ShanTopicInfo,
        val topic_userInfo: ShanTopicUserInfo,
        val login_user_id: String,
        val login_userInfo: ShanLoginUserInfo
) : Serializable
