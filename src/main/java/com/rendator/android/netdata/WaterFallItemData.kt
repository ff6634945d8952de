/*
 * Holds one item of a waterfall-style list as a single data class, mixing post fields (images,
 * counts, like status, hashtags), activity and merchant fields, and theme texts. Most fields are
 * nullable vars with defaults, so an instance can be filled in partly and updated in place. The
 * three tracking flags start false, and the comment and sponsor counts start at 0 rather than
 * null.
 */
package com.rendator.android.netdata

/**
 * Every constructor property counts toward the generated equals, hashCode and copy, so changing a
 * var such as likeStatus or itemClicked changes equality; an instance kept in a hash-based set or
 * map will no longer be found after such a change. Parameters without defaults must be passed at
 * each construction. These include assemEnum, extra, viewUsers, the activity and merchant fields,
 * title, promotion and the theme strings, even where their type is nullable.
 */
data class WaterFallItemData(
        var assemEnum: Int?,
        var requestId: String? = null,
        var itemClicked: Boolean = false, // 是否点击了
        var itemViewed: Boolean = false, // 是否被浏览了
        var itemStatView: Boolean = false, // 是否统计外漏了
        var topicLikeCount: Int? = null,
        var topicPic: String? = null,
        var height: Int? = null,
        var width: Int? = null,
        var userAvatar: String? = null,
        var userName: String? = null,
        var homeCity: String? = null,
        var topicStatus: Int? = null,
        var likeStatus: Int? = null, // 是否已点赞
        var topicId: String? = null,
        var topicUserId: String? = null,
        var isKOL: Boolean? = null,
        var isKol: Boolean? = null,
        var isMerchant: Boolean? = null,
        var isWatched: Boolean? = null,
        var topicUserLevel: Int? = null,
        var topicSetting: String? = null,
        var attachExtend: List<AttachExtend>? = null,
        var path: String? = null,
        var topicUserPath: String? = null,
        val isAnswered: Int? = null, //是否有回答者
        var topicCommentCount: Int? = 0, //帖子评论数
        var topicSponsorCount: Int? = 0, //帖子回答数/评论数
        var priceType: Int? = null,
        var price: Float? = null,
        var topicTitle: String? = null,
        var poolType: String? = null,
        var hashtags: List<Hashtag>? = null,
        var topicAbstract: String? = null,
        var topicVideo: String? = null,
        var imgUrl: String? = null,
        var redirectUrl: String? = null,
        var extra: Extra,
        var hashtagId: Int? = null,
        var hashtagName: String? = null,
        var viewAmount: Any? = null,
        var viewUsers: List<ViewUser>?,
        var viewAbstract: String? = null,
        val activityEntryId: Long,
        val activityId: Long,
        val activityPicUrl: String,
        val activityPrice: Int,
        val itemId: Long,
        val merchantIcon: String,
        val merchantName: String,
        val salePrice: Int,
        val title: String,
        val promotion: Boolean?,

        val themeTitle: String?,
        val themeTitleBg: String?,
        val themeContent: String?,
        val themeContentBg: String?,
        val titleImg: String?,
        val titleText: String?,
        val button: String?,

        val textInPic: Boolean? = null,
        val isQuestion: Boolean? = null
)
