/*
 * Holds one feed topic entry, with its author's profile fields alongside, as a plain data class
 * that has no logic of its own. The Gson SerializedName annotation on outerLinks ties it to JSON
 * mapping.
 */
package com.rendator.android.netdata.feed

import com.google.gson.annotations.SerializedName

/**
 * The nullable fields may be absent. The var fields (share, sponsor and flower counts, tagId,
 * amounts, img and outerLinks) can change in place after construction. Data-class equality
 * compares every constructor field, so one changed count makes two otherwise identical entries
 * unequal.
 */
data class ObjectBean(
        val topicAbstract: String,
        val topicComment: TopicComment?, //评论
        val topicCommentCount: Int?,
        val topicId: String,
        val topicImage: List<TopicImageBean>?,
        val topicPrice: Int,
        var topicShareCount: Int?,
        var topicSponsorCount: Int?,
        var topicSponsorFlowerCount: Long?,
        val topicSponsorUser: List<ActorBean>?,
        val topicTag: List<TagBean>?,
        val topicTitle: String,
        val topicUser: ActorBean?,
        val topicThanksUser: ActorBean?,
        val status: Int,
        val video: TopicImageBean?,
        val hotCull: Int? = 0,  //热门动态标记
        val isPromotion: Boolean,
        val userSponsorFlag: Boolean,
        val topicType: Int,
        val topicStatus: Int,  //动态状态
        val actorId: String,
        val avatar: String,
        val followedCount: Int,
        val levelIcon: String,
        val link: String,
        val name: String,
        val userProfile: String,
        val userTopicCount: Int,
        var tagId: Int?,
        var flowerAmount: Int?,
        var commAmount: Int?,
        var img: String?,
        /**
         * 第三方链接
         */
        @SerializedName("outerLinks")
        var outerLinks: MutableList<OuterLink>? = null,
        val isKol: Boolean? = false // 是否是达人带货
)
