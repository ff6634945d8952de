/*
 * Comment entry with author id, avatar, name and city, plus comment id, time, text, like count,
 * liked flag and an untyped child list.
 */
package com.rendator.android.netdata.groupbuy

data class X(val user_id : String
             , val userAvatar : String
             , val userName : String
             , val user_homecity : String // 地区
             , val comm_id : Int
             , val comm_ctime : String
             , val comm_abstract : String
             , val comm_like_count : Int
             , val user_liked_status : Boolean
             , val child : List<Any>
)
