/*
 * Data classes that model an article detail response: the author in Giver, the article content in
 * Info, follow and like flags, and the logged-in user. Info holds its media through Images and
 * Videos, and each of these pairs a list with a separate total count. Every field is a mutable var
 * with a default, except giver and info, which callers must always pass.
 */
package com.rendator.android.netdata

/**
 * 文章详情
 */

data class ArticleDetailResp(var giver: Giver?,
                             var info: Info?,
                             var isFollowedTopicUser: Boolean = false,
                             var likeStatus: Boolean = false,
                             var loginUser: LoginUser? = null) {

    /**
     * Each string defaults to empty but is nullable, so readers must handle both null and "".
     */
    data class LoginUser(var userAvatar: String? = "",
                         var userId: String? = "",
                         var userName: String? = "")

    /**
     * Count and time fields are non-null Ints defaulting to 0, while cullFlag is a nullable Int,
     * so it can be null where the others cannot.
     */
    data class Info(var allowcommenting: Int = 0,
                    var banner: String? = "",
                    var clientAllow: Boolean = false,
                    var images: Images? = null,
                    var isCull: Boolean = false,
                    var pricetype: Int = 0,
                    var scopeLevel: Int  = 0,
                    var strTopicTime: String? = "",
                    var topicAbstract: String? = "",
                    var topicAddress: String? = "",
                    var topicAtime: Int = 0,
                    var topicAttach: String? = "",
                    var topicCommentCount: Int = 0,
                    var topicCtime: Int = 0,
                    var topicId: String? = "",
                    var topicIsLocal: Int = 0,
                    var topicIsNew: Int = 0,
                    var topicLikeCount: Int = 0,
                    var topicShareCount: Int = 0,
                    var topicSponsorCount: Int = 0,
                    var topicTags: String? = "",
                    var topicThxOrderId: Int = 0,
                    var topicThxUserId: Int = 0,
                    var topicTitle: String? = "",
                    var topicType: Int = 0,
                    var topicVideo: String? = "",
                    var topicViewCount: Int = 0,
                    var videos: Videos? = null,
                    var cullFlag: Int? = 0)

    /**
     * total is stored on its own rather than computed from list.size, so the two can differ; for
     * example, an empty list with total 5.
     */
    data class Videos(var list: MutableList<Video> = mutableListOf(),
                      var total: Int = 0)

    /**
     * Width and height default to 0 when absent, so callers that compute an aspect ratio from them
     * must guard against dividing by zero.
     */
    data class Video(var flu: String? = "",
                     var height: Int = 0,
                     var screenshot: String? = "",
                     var sd: String? = "",
                     var url: String? = "",
                     var width: Int = 0)

    /**
     * Same pairing as Videos: the list starts as a new empty mutable list and total is independent
     * of its size.
     */
    data class Images(var list: MutableList<Image> = mutableListOf(),
                      var total: Int = 0)

    data class Image(var height: Int = 0,
                     var url: String? = "",
                     var width: Int = 0)

    /**
     * userLevel defaults to 0 and isKol to false when unset.
     */
    data class Giver(var isKol: Boolean = false,
                     var userAvatar: String? = "",
                     var userId: String? = "",
                     var userLevel: Int = 0,
                     var userName: String? = "",
                     var userHomeCity: String? = "")

}
