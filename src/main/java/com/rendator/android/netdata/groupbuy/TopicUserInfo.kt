/*
 * Holds one user's profile, status flags and activity counts as an immutable record that can be
 * written through Java serialization.
 */
package com.rendator.android.netdata.groupbuy

import java.io.Serializable

/**
 * The data class derives equals, hashCode, toString, copy and componentN functions from every
 * constructor property, so two instances are equal only when all fields match, including the group
 * list. Every property is non-null and has no default, so each constructor call must pass all of
 * them. Serializing the whole object succeeds only if the group List's runtime implementation is
 * itself serializable.
 */
data class TopicUserInfo(
        val user_id:String,//用户id
        val user_status:Int,//用户状态
        val user_cell:String,
        val user_wechat_id:String,
        val user_realname:String,
        val user_address:String,
        val user_email:String,
        val user_secret:String,
        val user_ctime:Int,//后台注册时间
        val user_atime:Int,//最后活跃时间
        val user_level:Int,
        val user_name:String,
        val user_alias:String,//用户昵称
        val user_title:String,
        val user_follow_count:Int,//关注的人的数量
        val user_follower_count:Int,//被关注数量
        val user_survey_score:Int,//用户评分
        val user_relation_count:Int,//关系总数目
        val user_topic_count:Int,//发过的团购数量
        val user_comment_count:Int,
        val user_setting:String,
        val userDefineAvatar:String, //用户定义头像
        val userAvatar:String,//用户头像
        val user_homecity:String,//家乡
        val userGender:String,//性别
        val userRegfrom:String,//用户注册平台
        val userType:Int,
        val user_profile:String,
        val sceneId:Int,
        val credit:Int,
        val allowcommenting:Int,
        val user_help_flowers:Int,//小红花点赞数
        val user_is_privite_sms:Int,
        val group:List<String>,
        val userName:String,//用户昵称
        val userId:String,
        val userLevel:Int,
        val userQuotas:Int,
        val user_quotas:Int,
        val isAdmin:Boolean,
        val isBrand:Boolean,
        val homecity:String,//家乡
        val btnfollow_color:String,
        val btnfollow:String,
        val isfollowed:Int
):Serializable
