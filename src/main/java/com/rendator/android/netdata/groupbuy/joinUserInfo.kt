/*
 * Holds one joined user's avatar and id as immutable, non-null strings.
 */
package com.rendator.android.netdata.groupbuy

data class joinUserInfo(
        //参团用户头像
        val userAvatar: String,
        //参团用户id
        val user_id: String
)
