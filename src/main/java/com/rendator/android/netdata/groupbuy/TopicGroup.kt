/*
 * Immutable group-buy status: joined, invited and required member counts, whether buying is still
 * allowed, remaining seconds and group-owner count.
 */
package com.rendator.android.netdata.groupbuy

data class TopicGroup(val members: Int       //已参团数
                      , val my_invite_members : Int      //已邀请人数
                      , val need_members : Int      //需要人数
                      , val enable_buying : Boolean      //是否还可以购买
                      , val keep_last_second : Int      //剩余秒数
                      , val group_owner_count : Int)      //拼主个数
