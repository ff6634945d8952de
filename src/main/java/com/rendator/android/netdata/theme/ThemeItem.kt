/*
 * Holds one feed item's data from the network layer. Three values, the author id, the publish time
 * and the follow state, can arrive under either of two fields. The methods below read the first
 * non-null field of each pair, and setFollowStatus writes back to whichever follow field is in use
 * so that later reads see the new value.
 */
package com.rendator.android.netdata.theme

data class ThemeItem(
        var topicPic: String?,
        var topicBigPic: String?,
        var topicVideo: String?,
        var videoPic: String?,
        var pageCard: String?,
        var userAvatar: String?,
        var userName: String?,
        var userLevel: Int?,
        var homeCity: String?,
        var likeStatus: Boolean?,
        var topicId: String?,
        var topicTitle: String?,
        var topicAbstract: String?,
        var topicSponsorCount: Long?,
        var topicLikeCount: Int,
        var topicCommentCount: Int?,
        var comments: List<Comment>?,
        var topicShareCount: Int?,
        private val topicUserId: String?,
        private val userId: String?,
        var topicCtime: Int?,
        var followTime: Int?,
        var topicType: Int?,
        var topicStatus: Int?,
        var price: Int,
        var priceType: Int,
        var tags: List<Tag>?,
        private var topicUserFollowFlag: Int?,//话题关注标志
        var userSponsorFlag: Int?,
        val isMerchant: Boolean,
        val isBrand: Boolean,
        val optInfo: OptInfo,
        val toUser: User?,
        val toUsers: ArrayList<User>?,
        val users: ArrayList<User>?,
        val topics: ArrayList<UserTopic>?,
        val followHashTag: Tag?,
        var sort: Int?,
        val sponsorUserCount: Int?,
        val sponsorUserList: ArrayList<JoinUser>?,
        var topicThxUserName: String?,
        var topicThxUserId: String?,
        private var followStatus: Int?,    //话题关注标志
        var hotCull: Boolean?,
        var kol: Int?
) {
    // Returns topicUserId if it is non-null, otherwise userId, and returns null only when both are
    // null.
    fun get_user_id():String?{
        return topicUserId ?: userId
    }

    //判断用来发布的时间
    fun get_issue_time(): Int? {
        // topicCtime is preferred, and followTime is used when it is null.
        return topicCtime ?: followTime
    }

    // topicUserFollowFlag takes precedence over followStatus when present
    fun getFollowStatus(): Int? {
        return topicUserFollowFlag ?: followStatus
    }

    // For example, if the flag is null and followStatus is 0, setFollowStatus(1) sets followStatus
    // to 1, so getFollowStatus returns 1.
    fun setFollowStatus(status: Int) {
        if (topicUserFollowFlag != null) {
            topicUserFollowFlag = status
        } else {
            followStatus = status
        }
    }

    // The values 1 and 2 count as followed, while null and every other value count as not
    // followed.
    fun isFollowed(): Boolean {
        return getFollowStatus() == 1 || getFollowStatus() == 2
    }
}
