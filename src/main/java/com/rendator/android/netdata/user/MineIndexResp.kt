/*
 * Models a user profile and its related data: follow counts, account flags, images, a badge group
 * and a list of recent viewers, with every field defaulted so each class can be built with no
 * arguments.
 */
package com.rendator.android.netdata.user

/**
 * Badge data and viewers default to empty objects rather than null, so callers can read them
 * without null checks; the follow counts are nullable strings while the topic and hashtag counts
 * are Ints.
 */
data class MineIndexResp(
    var badgesData: BadgesData = BadgesData(),
    var bubbleJumpPath: String? = null,
    var cull: Boolean = false,
    var evaluationDegree: Int = 0,
    var followCount: String? = null,
    var followStatus: Int = 0,
    var followerCount: String? = null,
    var hasSubAccount: Boolean = false,
    var isKol: Boolean = false,
    var isOfficial: Boolean = false,
    var joinHashTagCount: Int = 0,
    var lastVisitTime: Long = 0,
    var lastVisitTimeText: String? = null,
    var leaveFoot: Boolean = false,
    var phoneAuth: Int = 0,
    var promoteFollowed: Boolean = false,
    var showFansBubble: Boolean = false,
    var showFansBubbleText: String? = null,
    var topicCount: Int = 0,
    var userAvatar: String? = null,
    var userBackgroundImg: String? = null,
    var userCity: String? = null,
    var userGender: Int = 0,
    var userId: String? = null,
    var userLevel: Int = 0,
    var userName: String? = null,
    var userProfile: String? = null,
    var viewers: MutableList<Viewer> = mutableListOf(),
    var wechatAuth: Int = 0
) {
    /**
     * Nothing keeps count in step with the size of badges.
     */
    data class BadgesData(
        var badges: List<Badge> = listOf(),
        var count: Int = 0,
        var link: String? = null,
        var name: String? = null
    )

    data class Badge(
        var icon: String? = null,
        var name: String? = null,
        var type: Int = 0
    )

    /**
     * Viewer reuses the outer class's field names and defaults for one visiting user, and adds
     * visitTime, which defaults to zero.
     */
    data class Viewer(
        var userId: String?=null,
        var userAvatar: String? = null,
        var userLevel: Int = 0,
        var userHomeCity: String? = null,
        var visitTime: Long = 0,
        var userName: String? = null,
        var followStatus: Int = 0
    )

}
