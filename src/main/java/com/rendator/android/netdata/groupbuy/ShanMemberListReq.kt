/*
 * Holds a user id and a topic id as strings, compared by value as a data class.
 */
package com.rendator.android.netdata.groupbuy

data class ShanMemberListReq(
        val user_id:String,
        val topic_id:String
)
