/*
 * Holds a user's profile and counts as an immutable value, with no logic or checks of its own.
 */
package com.rendator.android.netdata.groupbuy

/**
 * Pairs like userId and user_id, or userName and user_name, are separate fields, and nothing here
 * keeps them equal.
 */
data class LoginUser (
        val userId: String,
        val user_id: String,
        val credit:Int,
        val userAvatar:String,
        val userDefineAvatar:String,
        val user_name:String,
        val userName:String,
        val userLevel:Int,
        val user_realname:String,
        val user_alias:String,
        val user_homecity:String,
        val userQuotas:Int,
        val user_follower_count:Int,
        val user_topic_count:Int,
        val isBrand:Boolean
)
