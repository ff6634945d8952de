/*
 * One entry of the UserInformation viewers list: who visited, when they visited, and their follow
 * status.
 */
package com.rendator.android.netdata.personal

data class Viewer
(
        val userId: String,
        val userAvatar: String,
        val userLevel: Int,
        val userHomeCity: String,
        val visitTime: Long,
        val userName: String,
        val followStatus: Int
)
