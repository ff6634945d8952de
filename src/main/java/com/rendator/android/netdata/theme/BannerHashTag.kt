/*
 * Holds hash tag data in read-only vals, including a list of RecentUser entries and an awardFlag
 * code.
 */
package com.rendator.android.netdata.theme

data class BannerHashTag (
        val hashTagId: Int,
        val name: String,
        val parentType: Int,
        val type: Int,
        val banner: String,
        val recentUserList: List<RecentUser>,
        val joinUserCount: Int,//参与人数
        val awardFlag: Int
)
