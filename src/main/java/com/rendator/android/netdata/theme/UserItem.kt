package com.rendator.android.netdata.theme

/**
 * Unlike User, follow state here is followFlag and no field is nullable.
 */
data class UserItem(
        var userId: String,
        // url
        var userAvatar: String,
        var userName: String,
        // 用户简介
        var profile: String,
        var userCity: String,

        // 获得分享的数量
        var shareTimes: Int,
        // 获得感谢的数量
        var receivedThxTimes: Int,
        // 是否关注 0:没有 1:关注
        var followFlag: Int,
        // 用户类型 0:普通用户  1:签约作家
        var roleType: Int
)
