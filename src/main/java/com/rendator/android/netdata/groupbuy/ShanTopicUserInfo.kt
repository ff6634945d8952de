/*
 * Holds one user's profile as an immutable, serializable value with no behaviour of its own. Most
 * fields are strings, including the counts and timestamps, so callers must parse them before doing
 * arithmetic. The snake_case and camelCase pairs, such as user_name and userName or user_homecity
 * and homecity, are separate fields that nothing here keeps in sync.
 */
package com.rendator.android.netdata.groupbuy

import java.io.Serializable

/**
 * Every parameter is non-nullable and has no default, so each one must be supplied. As a data
 * class, equals, hashCode and copy use all fields. Java serialization succeeds only if the runtime
 * object held in group is also Serializable.
 */
data class ShanTopicUserInfo(val user_id: String,
                              val user_status: String,
                              val user_wechat_id: String,
                              val user_email: String,
                              val user_ctime: String,
                              val user_atime: String,

                              val user_level: String,
                              val user_name: String,
                              val user_alias: String,
                              val isfollowed: Int,    // 是否关注
                              val user_title: String,  // 用户称号
                              val user_follow_count: String,      // 关注
                              val user_follower_count: String,    // 粉丝
                              val user_survey_score: String,            // 评分
                              val user_relation_count: String,
                              val user_topic_count: String,
                              val user_comment_count: String,       // 评论
                              val user_setting: String,
                              val userDefineAvatar: String,
                              val userAvatar: String,            // 头像
                              val user_homecity: String,
                              val userGender: String,        //性别
                              val userType: String,
                              val user_profile: String,
                              val sceneId: String,
                              val allowcommenting:String,
                              val user_help_flowers:String,
                              val user_is_privite_sms:String,
                              val group:Group,
                              val credit:Int,
                              val userName:String,
                              val userId:String,
                              val userLevel:String,
                              val userQuotas: Int,
                              val homecity: String):Serializable{
}
