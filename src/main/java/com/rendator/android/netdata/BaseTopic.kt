/*
 * Open base class for a post's shared fields: author, picture, like state, size and attachment
 * list, all mutable and null by default so subclasses inherit them unset.
 */
package com.rendator.android.netdata

/**
 * 内容帖子详情实体基类
 */
open class BaseTopic {
    var topicId: String? = null
    var topicUserId: String? = null
    var topicPic: String? = null
    var topicSetting: String? = null
    var topicStatus: Int? = null
    var userName: String? = null
    var userAvatar: String? = null
    var likeStatus: Int? = null
    var topicLikeCount: Int? = null
    /**
     * Width and height are Float here, unlike the Int sizes in AttachExtend.
     */
    var width: Float? = null
    var height: Float? = null
    var path: String? = null
    var topicUserPath: String? = null
    var topicUserLevel: Int? = null
    var isKOL: Boolean? = null
    var isWatched: Boolean? = null
    var attachExtend: List<AttachExtend>? = null
    var isMerchant: Boolean? = null
    var homeCity: String? = null

}
