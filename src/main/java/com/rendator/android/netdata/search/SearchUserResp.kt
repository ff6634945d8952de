/*
 * Holds a user-search result as a total count plus a list of users; only the nested User is
 * Serializable, and its var fields can be changed after creation.
 */
package com.rendator.android.netdata.search

import java.io.Serializable

data class SearchUserResp(
    val total: Int,
    val list: List<User>
) {
    data class User(
        val userId: String,
        val avatar: String,
        val name: String,
        val profile: String,
        val province: String,
        val shareTimes: Int,// 分享次数
        val receivedThxTimes: Int,// 感谢次数
        var city: String?,
        var link: String?,
        var topics: Int?,
        var thanks: Int?,
        var hasFollowed: Boolean
    ): Serializable
}
