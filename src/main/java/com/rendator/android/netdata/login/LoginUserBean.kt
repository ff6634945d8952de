/*
 * Holds a user's account and profile data as mutable properties. Each property starts at an empty
 * string, zero, false, true or null, so a new instance needs no arguments. Implementing
 * Serializable lets an instance be written with Java serialization.
 */
package com.rendator.android.netdata.login

import java.io.Serializable

class LoginUserBean : Serializable {
    var user_id: String = ""
    /**
     * userId is a separate property from user_id, and nothing here keeps the two in sync.
     */
    var userId: String = ""
    var user_cell: String = ""
    var user_wechat_id: String = ""
    var user_address: String = ""
    var user_status: Int = 0
    var user_ctime: Int = 0
    var user_atime: Int = 0
    var user_topic_count: Int = 0
    var user_comment_count: Int = 0
    var user_help_flowers: Int = 0
    var user_follow_count: Int = 0
    var user_follower_count: Int = 0
    var user_relation_count: Int = 0
    var user_email: String = ""
    var user_level: Int = 0
    var user_setting: String = ""
    var user_secret: String = ""
    var user_title: String = ""
    var userAvatar:String=""

    var user_is_privite_sms: Int = 0
    var user_survey_score: Int = 0
    var user_profile: String = ""
    var user_homecity: String = ""
    var userGender: String = ""
    var userName: String = ""
    var userType: Int = 0

    var allowcommenting: Int = 0
    var userRegfrom: String = ""
    var merchant_id: String = ""
    var group: List<String>? = null
    var userLevel: Int = 0
    var credit: Int = 0
    var userQuotas: Int = 0
    var buyQuota: Int = 0
    var regTimeType: Int = 0
        /**
         * Only code inside this class may assign regTimeType, so outside code can only read it.
         */
        private set
    var isAdmin: Boolean = false
    var isBrand: Boolean = false
    var sceneId: Int = 0
    /**
     * Unlike the other Booleans, this one defaults to true.
     */
    var isReadCommentRuleStatus: Boolean = true
}
