/*
 * Holds paging parameters for a user's topics; pageSize defaults to 10 and topicStatus to null.
 */
package com.rendator.android.netdata.personal

data class UserTopicReq(val userId: String, val pageNum: Int, var topicStatus:Int? = null, val pageSize:Int = 10)
