/*
 * Models one page of recommended topics as plain data classes, with each Topic holding its own
 * list of Tag values; the classes have no logic beyond what Kotlin generates for data classes.
 */
package com.rendator.android.netdata.hashtag

/**
 * The list is a MutableList, so callers can add or remove topics on this page in place.
 */
data class DetailRecommendResp(
        val total: Int,
        val nextPage: Boolean,
        val list: MutableList<Topic>,
        val pageNum: Int
){
    /**
     * likeStatus, topicLikeCount and viewFlag are var, so they can change in place; since they are
     * constructor properties, changing them also changes equals and hashCode. viewFlag is false
     * unless it is passed.
     */
    data class Topic(
            val topicPic: String,
            val pageCard: String,
            val userAvatar: String,
            val userName: String,
            val homeCity: String,
            var likeStatus: Boolean,
            val topicId: String,
            val topicTitle: String,
            val topicAbstract: String,
            val topicStatus: Int,
            val price: Int,
            val priceType: Int,
            val algType: Int,
            var topicLikeCount: Int,
            val topicIsLevel: Int,
            val openTypeTime: Int,
            val giverType: Int,
            val topicUserId: String,
            val topicVideo: String,
            val videoPic: String,
            val mobileAuth: Boolean,
            val topicCtime: Float,
            val kol: Int,
            val tags: List<Tag>,
            val topicCommentCount: Int,
            val brand: Boolean,
            var viewFlag:Boolean = false
    ) {

    }

    /**
     * Tag carries its own topicId, a String like Topic.topicId.
     */
    data class Tag(
            val id: Int,
            val name: String,
            val autoAmount: Int,
            val relationAmount: Int,
            val parentType: Int,
            val type: Int,
            val ownerType: Int,
            val publishType: Int,
            val topicId: String
    )
}
