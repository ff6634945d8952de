/*
 * Carries a topic id and a user id, and either may be null.
 */
package com.rendator.android.netdata.personal

data class ViewReq(
        //帖子id
        val topicId: String?,
        //已登录用户传用户id，未登录传null
        val userId: String?
)
