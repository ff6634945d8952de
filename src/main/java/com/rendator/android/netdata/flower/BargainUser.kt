/*
 * Mutable holder for one user's profile fields, each defaulting to an empty string, zero or false.
 */
package com.rendator.android.netdata.flower

class BargainUser{
    var user_id = ""
    var userAvatar = ""
    var userDefineAvatar = ""
    var userName = ""
    var user_realname = ""
    var user_level = 0
    var user_homecity = ""
    var user_follower_count = 0
    var user_topic_count = 0
    var credit = 0
    var user_quotas = 0
    var isAdmin = false
    var isBrand = false
}
