/*
 * Describes one page of users with the overall total, this page's list, its page number and
 * whether a next page exists; times is mutable and defaults to 0.
 */
package com.rendator.android.netdata

data class SponsorListResp(
    val total: Int,
    val list: List<User>,
    val nextPage: Boolean,
    val pageNum: Int,
    var times: Int = 0
) {
    /**
     * Each user's fields are fixed except isFollow and times, which default to false and 0.
     */
    data class User(
        val userId: String,
        val credit: Int,
        val userAvatar: String,
        val userDefineAvatar: String,
        val userName: String,
        val userLevel: Int,
        val user_realname: Int,
        val user_alias: Int,
        val user_homecity: String,
        val userQuotas: Int,
        val user_follower_count: Int,
        val user_topic_count: Int,
        val isBrand: Boolean,
        var isFollow: Boolean = false,
        var times: Int = 0
    )
}
