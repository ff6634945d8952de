/*
 * Holds one page of a feed as plain data classes, some fields marked with Gson's SerializedName.
 * The response lists Dynamic entries, each Dynamic lists Obj topics, and each Obj nests images, a
 * video, tags, comments, users, sponsors and out-links. The types have no behaviour beyond what
 * Kotlin data classes generate, so any logic that reads these fields lives with the callers. Every
 * field is a mutable var, so an instance can be changed after it is built.
 */
package com.rendator.android.netdata.user

import com.google.gson.annotations.SerializedName

/**
 * total, pageNum and nextPage describe paging. Every parameter has a default, so Kotlin also emits
 * a no-arg constructor, and an empty instance has an empty list and nextPage false.
 */
data class HomepageFeedResp(
        var total: Int = 0,
        var list: List<Dynamic> = arrayListOf(),
        var pageNum: Int = 0,
        var nextPage: Boolean = false
) {

    /**
     * One feed entry. obj is a list, so a single entry can carry several topics. title and extra
     * default to null rather than to an empty value.
     */
    data class Dynamic(
            var id: Int = 0,
            var action: Int = 0,
            var top: Boolean = false,
            var obj: List<Obj> = arrayListOf(),
            var time: Long = 0,
            var title: String? = null,
            var extra: Extra? = null,
            var isFollow: Boolean = false
    )

    /**
     * priceType, sponsorUserCount, topicLikeCount and outLinks are nullable, while the other
     * counters default to 0. Only for these nullable fields can a caller tell a missing value from
     * zero.
     */
    data class Obj(
            /**话题id*/
            var topicId: String? = null,
            /**话题标题*/
            var topicTitle: String? = null,
            /**帖子类型*/
            var priceType: Int? = null,
            /**话题摘要*/
            var topicAbstract: String? = null,
            /**话题所需打赏价格，单位为鲜花数*/
            var topicPrice: Int = 0,
            /**图片url*/
            var topicImage: List<TopicImage> = arrayListOf(),
            /**视频url*/
            var video: TopicVideo? = null,
            /**话题状态：0未发布，1已发布，2已禁用，3已删除，4审核中，5审核不通过，6末级子级被禁用，7删除(手动删)*/
            var topicStatus: Int = 0,
            /**是否为帖子宣传状态*/
            var isPromotion: Boolean = false,
            /**0无 1浏览 2互动 3赠送 4赞赏*/
            var topicType: Int = 0,
            /**投喂数*/
            var topicSponsorFlowerCount: Int = 0,
            /**转发数*/
            var topicShareCount: Int = 0,
            /**是否已打赏*/
            var userSponsorFlag: Int = 0,
            /**已打赏用户*/
            var topicSponsorUser: List<TopicSponsorUser> = arrayListOf(),
            /**已打赏次数*/
            var topicSponsorCount: Long = 0,
            /**评论数*/
            var topicComment: Long = 0,
            var tags: List<Tag> = arrayListOf(),
            var comments: List<Comment> = arrayListOf(),
            var topicUser: TopicUser? = null,
            var topicThxUserName: String? = null,
            var topicThxUserId: String? = null,
            var sponsorUserCount: Int? = null,
            var topicLikeCount: Int? = null,
            var likeStatus: Boolean = false,
            @SerializedName("outLinks")
            var outLinks: List<OutLink>? = null,
            var sponsorUserList: List<SponsorUser> = arrayListOf(),
            var hotCull: Int = 0
    )

    /**
     * Every field is nullable, so a link with some keys absent still maps. The SerializedName keys
     * are identical to the field names.
     */
    data class OutLink(
            @SerializedName("extra")
            var extra: Extra02? = null,
            @SerializedName("img")
            var img: String? = null,
            @SerializedName("isOut")
            var isOut: Int? = null,
            @SerializedName("label")
            var label: String? = null,
            @SerializedName("platformType")
            var platformType: String? = null,
            @SerializedName("title")
            var title: String? = null,
            @SerializedName("url")
            var url: String? = null
    )

    data class Extra02(
            @SerializedName("appid")
            var appid: String? = null,
            @SerializedName("redirectUrl")
            var redirectUrl: String? = null,
            @SerializedName("urltype")
            var urltype: String? = null
    )

    /**
     * url has no default, so it must be passed to the constructor, the same as TopicVideo's url
     * and playUrl. width and height fall back to 0.
     */
    data class TopicImage(
            var url: String,
            var width: Int = 0,
            var height: Int = 0
    )

    data class TopicVideo(
            var url: String,
            var playUrl: String,
            var width: Int = 0,
            var height: Int = 0
    )

    data class Tag(
            var hashTagId: Int = 0,
            var publishType: Int = 0,
            var name: String? = null,
            var type: Int = 0,
            var parentType: Int = 0
    )

    /**
     * commCtime and commLikeCount have no defaults, so a Kotlin caller must supply them. commCtime
     * is an Int, whereas Dynamic.time is a Long.
     */
    data class Comment(
            var commId: String = "",
            var userId: String = "",
            var commAbstract: String = "",
            var commCtime: Int,
            var userAvatar: String = "",
            var commLikeCount: Int,
            var userName: String = ""
    )

    /**
     * Both sponsor types hold only an avatar, but SponsorUser defaults it to an empty string while
     * TopicSponsorUser leaves it null.
     */
    data class SponsorUser(
            var userAvatar: String = ""
    )

    data class TopicUser(
            var userId: String? = null,
            var name: String? = null,
            var avatar: String? = null
    )

    data class TopicSponsorUser(
            var userAvatar: String? = null
    )

    // Field names match the JSON keys "l" and "m" read by Gson
    data class Extra(
            var l: Int = 0,
            var m: String? = null
    )
}
