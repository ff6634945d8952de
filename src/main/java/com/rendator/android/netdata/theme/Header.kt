/*
 * Holds nullable header fields, such as counts, flags, texts, a JoinUser list, a User and an
 * ActivityBanner, and turns them into a HashTag.
 */
package com.rendator.android.netdata.theme

import com.rendator.android.netdata.publish.HashTag

data class Header(
    var name: String?,
    var amount: Int?,
    var followAmount: Int?,
    var followFlag: Int?,
    var noticeFlag: Int?,
    var id: String?,
    var banner: String?,
    var pagecard: String?,
    var desc: String?,
    var type: Int?,
    var parentType: Int?,
    var joinUserList: MutableList<JoinUser>?,
    var introduceType: Int?,
    var activityRuleTopicid: String?,
    var joinUserCount: Int?,
    var followFriendCount: Int?,
    var followFriendNameNewly: String?,
    var gardener: User?,
    var activityBanner: ActivityBanner?
) {
    /**
     * A null id or parentType becomes 0, so id "42" gives HashTag(42, name, parentType), while a
     * non-numeric id makes toInt throw NumberFormatException.
     */
    fun toHashTag() = HashTag(id?.toInt() ?: 0, name, parentType ?: 0)
}
