/*
 * Holds a logged-in user's profile, credit and follower figures, and is Serializable so it can go
 * through Java serialization.
 */
package com.rendator.android.netdata.detail

import java.io.Serializable

class LoginUserBean : Serializable {
    var credit: Int?= null
    var userId: String?= null
    var userName: String?= null
    var lockCredit: Int?= null
    var userAvatar: String ?= null
    var userDefineAvatar: String?= null
    var userLevel: Int = 0
    var freeCredit: Int?= null
    /**
     * Both camelCase and snake_case fields exist for ids and names, and each is set on its own,
     * never copied into the other.
     */
    var user_id: String?= null
    var user_name: String?= null
    var user_alias: String?= null
    var user_homecity: String?= null
    var user_follower_count: Int = 0
    var user_topic_count: Int = 0
    var user_realname: String?= null
    var userQuotas: Int = 0
    var isIsBrand: Boolean = false
}
