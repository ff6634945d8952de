/*
 * Describes one recommended topic, which RecommendBean holds in its recommendTopic list.
 */
package com.rendator.android.netdata.feed

/**
 * The like count, like status, type and sponsor flower count are var so they can change in place;
 * topicImage may be null.
 */
data class RecommendTopicBean(
    val status: Int,
    val topicAbstract: String,
    val topicCommentCount: Int,
    val topicId: String,
    val topicImage: ArrayList<TopicImageBean>?,
    var topicLikeCount: Int,
    var topicLikeStatus: Boolean,
    val topicPrice: Int,
    val topicTag: List<TagBean>,
    val topicTitle: String,
    var topicType: Int,
    var topicSponsorFlowerCount: Int
)
