/*
 * Holds one user's profile as read-only properties: identity and contact text, status and level
 * codes, activity counters and boolean role flags, plus a list of group strings.
 */
package com.rendator.android.netdata.personal

/**
 * As a data class, its equals, hashCode, toString and copy are generated from every constructor
 * property, so instances are equal only when all fields match. Pairs such as user_name and
 * userName, or userQuotas and user_quotas, are separate properties and can differ. No property is
 * nullable, so every value must be supplied when it is constructed.
 */
data class UserInfo(
        val user_id: String,
        val user_status: Int,
        val user_cell: String,
        val user_wechat_id: String,
        val user_realname: String,
        val user_address: String,
        val user_email: String,
        val user_secret: String,
        val user_ctime: Int,
        val user_atime: Int,
        val user_level: Int,
        val user_name: String,
        val user_alias: String,
        val user_title: String,
        val user_follow_count: Int,
        val user_follower_count: Int,
        val user_survey_score: Int,
        val user_relation_count: Int,
        val user_topic_count: Int,
        val user_comment_count: Int,
        val user_setting: String,
        val userDefineAvatar: String,
        val userAvatar: String,
        val user_homecity: String,
        val userGender: Int,
        val userRegfrom: String,
        val userType: Int,
        val user_profile: String,
        val sceneId: Int,
        val credit: Int,
        val allowcommenting: Int,
        val user_help_flowers: Int,
        val user_is_privite_sms: Int,
        val userName: String,
        val userId: String,
        val userLevel: Int,
        val userQuotas: Int,
        val user_quotas: Int,
        val isBrand: Boolean,
        val isSubscribeWechat: Boolean,
        val isMiniProgramUser: Boolean,
        val isGardenUser: Boolean,
        val isAdmin: Boolean,
        val group: List<String> //用户分组信息
)
