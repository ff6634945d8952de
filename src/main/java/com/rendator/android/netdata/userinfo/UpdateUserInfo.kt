/*
 * Holds one user's profile as an immutable value: every field is set once through the constructor,
 * and the class has no logic of its own. As a data class it gets equality, hashing, copy and
 * toString over all properties, and implementing Serializable lets the whole record go through
 * Java object serialization.
 */
package com.rendator.android.netdata.userinfo

import java.io.Serializable

/**
 * Paired properties such as user_name and userName, or admin and isAdmin, are set independently,
 * and nothing keeps them equal. Serializing succeeds only if the list passed as group is itself
 * serializable.
 */
data class UpdateUserInfo(
    val user_id: String,
    val user_level: Int,
    val user_name: String,
    val userDefineAvatar: String,
    val userAvatar: String,
    val userGender: String,
    val userRegfrom: String,
    val userType: Int,
    val sceneId: Int,
    val credit: Double,
    val userName: String,
    val userId: String,
    val userLevel: Int,
    val userQuotas: Int,
    val user_quotas: Int,
    val btnfollow: String,
    val group: List<String>,
    val saleAdmin: Boolean,
    val brand: Boolean,
    val admin: Boolean,
    val user_status: Int,
    val user_cell: String,
    val user_wechat_id: String,
    val user_realname: String,
    val user_address: String,
    val user_email: String,
    val user_secret: String,
    val user_ctime: Int,
    val user_atime: Int,
    val user_alias: String,
    val user_title: String,
    val user_follow_count: Int,
    val user_follower_count: Int,
    val user_relation_count: Int,
    val user_topic_count: Int,
    val user_comment_count: Int,
    val user_setting: String,
    val user_homecity: String,
    val user_survey_score: Int,
    val user_profile: String,
    val allowcommenting: Int,
    val user_help_flowers: Int,
    val user_is_privite_sms: Int,
    val isAdmin: Boolean,
    val isBrand: Boolean,
    val user_sharing_count: Int,
    val user_thx_count: Int,
    val btnfollow_color: String
): Serializable
