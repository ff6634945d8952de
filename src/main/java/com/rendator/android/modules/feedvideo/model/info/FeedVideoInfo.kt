/*
 * Holds one feed video entry as a Gson-mapped model, with nested classes for tags, a game link,
 * outer product links and an optional quiz extension. Nothing here computes; when a JSON key is
 * absent, the default shown stays, so counts read 0.
 */
package com.rendator.android.modules.feedvideo.model.info

import com.google.gson.annotations.SerializedName

class FeedVideoInfo{

    var userName: String? = null //用户名称
    var userAvatar: String? = null//用户头像
    /**
     * Nullable, so a JSON null yields null rather than false; the false default only covers an
     * absent key.
     */
    var likeStatus: Boolean? = false//是否点赞
    var topicLikeCount: Int = 0//	赞数
    var topicCommentCount: Int = 0//评论数
    var topicSponsorCount: Int = 0//用户赞助数
    var topicVideo:String? = null//视频链接
    var topicAbstract:String? = null//专题文字内容
    var topicId: String = ""//专题ID
    var topicUserId: String = ""
    var topicShareCount: Int = 0//分享计数
    var followStatus: Boolean = false//用户是否已关注
    /**
     * Starts as an empty list, so a response without tags still iterates safely as zero items.
     */
    var tags:List<TagsInfo> = ArrayList()
    var topicTitle:String = ""
    var videoPic :String? =null
    var isKol:Boolean? = false
    var isQuestion:Boolean? =false
    var handExp :String? = null
    var answerFlag :Int = 0
    var needCollectionTip:Boolean = true//是否显示收藏角标
    var gameLink: GameLink? = null
    var poolType:String?=null
    /**
     * The explicit name equals the property name, so renaming the Kotlin property keeps reading
     * the "extend" key.
     */
    @SerializedName("extend")
    var extend : Extend?=null

    /**
     * Unlike tags, this stays null when the key is absent, so callers check for null before
     * iterating.
     */
    var topicOuterLinks:List<TopicOuterLinks>? = null

    class GameLink (
        var icon:String? =null,
        var name:String? =null,
        var url:String? =null
    ){}

    class TagsInfo{
        var name:String? = null
        var id :Int = 0
    }

   class TopicOuterLinks {
        var couponDiscount: String? = null
        var discountPrice: String? = null
        var img: String? = null
        /**
         * Kept as an Int flag, not a Boolean.
         */
        var isOut: Int = 0
        var normalPrice: String? = null
        var promotionRate: String? = null
        var title: String? = null
        var url: String? = null
    }


    /**
     * Every field is nullable, so any part of the quiz data may be missing.
     */
    data class Extend(
        @SerializedName("answer")
        var answer: Answer? = null,
        @SerializedName("quiz")
        var quiz: Quiz? = null,
        @SerializedName("roundNumber")
        var roundNumber: Int? = null
    )


    /**
     * Carries time, where AnswerX carries score instead.
     */
    data class Answer(
        @SerializedName("content")
        var content: String? = null,
        @SerializedName("right")
        var right: Boolean? = null,
        @SerializedName("time")
        var time: Int? = null
    )


    data class Quiz(
        @SerializedName("answers")
        var answers: List<AnswerX>? = null,
        @SerializedName("articleId")
        var articleId: Int? = null,
        @SerializedName("cover")
        var cover: String? = null,
        @SerializedName("question")
        var question: String? = null,
        @SerializedName("quizId")
        var quizId: Int? = null,
        @SerializedName("title")
        var title: String? = null,
        @SerializedName("topicId")
        var topicId: Int? = null,
        @SerializedName("type")
        var type: String? = null
    )


    /**
     * Element type of Quiz.answers, one entry per listed choice.
     */
    data class AnswerX(
        @SerializedName("content")
        var content: String? = null,
        @SerializedName("right")
        var right: Boolean? = null,
        @SerializedName("score")
        var score: Int? = null
    )

}
