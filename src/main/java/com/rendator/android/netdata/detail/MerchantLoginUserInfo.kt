/*
 * Holds a user's profile and credit figures, where every field is required and non-null, unlike
 * the nullable fields of LoginUserBean.
 */
package com.rendator.android.netdata.detail

data class MerchantLoginUserInfo(
        var userId: String,
        var credit: Double,
        var freeCredit: Int,
        var lockCredit: Int,
        var userAvatar: String,
        var userName: String,
        var userLevel: Int,
        var userRealName: String,
        var userAlias: String,
        var userHomeCity: String,
        var userFollowerCount: Int,
        var userTopicCount: Int
)
