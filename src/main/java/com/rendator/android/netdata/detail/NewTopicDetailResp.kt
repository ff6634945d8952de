/*
 * Holds the detail data for one topic as a tree of Kotlin data classes: the top-level response
 * carries the giver, the thanked user, the logged-in user and the topic info, and that info nests
 * video, image and original-topic records. Every class implements java.io.Serializable, so the
 * whole tree can go through Java serialization as one object graph. The classes add no behaviour
 * beyond what data classes generate, and most fields are mutable vars.
 */
package com.rendator.android.netdata.detail

import java.io.Serializable
import java.util.ArrayList

/**
 * The three flags with defaults may be left out when building from Kotlin, but canApply has no
 * default and every nullable reference here has none either, so each must be passed explicitly,
 * even as null.
 */
data class NewTopicDetailResp(var giver: Giver?,
                              var thxToUser: ThxToUser?,
                              var hasCoupon: Boolean = false,
                              var likeStatus: Boolean = false,
                              var isFollowed: Boolean = false,
                              var info: Info?,
                              var loginUser: LoginUser?,
                              var canApply: Boolean) : Serializable {



    /**
     * Nested inside the response so serializing the response also serializes this; if it stopped
     * being Serializable, writing the outer object would throw NotSerializableException.
     */
    data class Giver(var userId: String?,
                     var userAvatar: String?,
                     var userName: String?,
                     var userLevel: Int = 0,
                     var user_homecity: String?,
                     var user_follower_count: Int = 0,
                     var user_topic_count: Int = 0,
                     var onShelfCount: Int = 0,
                     var lastVisitTime: Long = 0L,
                     var isKol: Boolean = false) : Serializable

    /**
     * The three credit counters are independent ints; nothing here computes one from another.
     */
    data class LoginUser(var userId: String?,
                         var credit: Int = 0,
                         var userAvatar: String?,
                         var userName: String?,
                         var user_alias: String?,
                         var user_homecity: String?,
                         var user_follower_count: Int = 0,
                         var user_topic_count: Int = 0,
                         var lockCredit: Int = 0,
                         var freeCredit: Int = 0
    ) : Serializable

    /**
     * Unlike its siblings, every property is a non-null val without a default, so all seventeen
     * must be supplied and cannot be changed afterwards except through copy().
     */
    data class ThxToUser (
        val credit: Int,
        val freeCredit: Int,
        val isBrand: Boolean,
        val lockCredit: Int,
        val userAvatar: String,
        val userDefineAvatar: String,
        val userId: String,
        val userLevel: Int,
        val userName: String,
        val userQuotas: Int,
        val user_alias: String,
        val user_follower_count: Int,
        val user_homecity: String,
        val user_id: String,
        val user_name: String,
        val user_realname: String,
        val user_topic_count: Int
    ): Serializable

    /**
     * Only thxTopicInfo among the nullable references has a default, so a caller can omit it;
     * videos, images and the string fields must still be given, even as null.
     */
    data class Info(var allowance_amount: Int = 0,
                    var allowcommenting: Int = 0,
                    var amount: Int = 0,
                    var banner: String?,
                    var begin_order_time: Long = 0L,
                    var clientAllow: Boolean = false,
                    var delivery_type: Int = 0,
                    var freight_fee: Float = 0.0f,
                    var orderTime: String?,//预订时间
                    var platform_discount_type: Int = 0,
                    var price: Int = 0,
                    var pricetype: Int = 0,
                    var shipping_time: Long = 0L,
                    var strTopicTime: String?, // 出闲置/转发/该转存 时间
                    var topic_abstract: String?,
                    var topic_address: String?,
                    var topic_atime: Long = 0L,
                    var topic_board_id: Int = 0,
                    var topic_category_id: Int = 0,
                    var topic_category_id_path: Int = 0,
                    var topic_category_name: String?,
                    var topic_category_name_path: String?,
                    var topic_comment_count: Int = 0,
                    var topic_ctime: Long = 0L,
                    var topic_delivery_company: Int = 0,
                    var topic_is_level: Int = 0,
                    var topic_is_local: Int = 0,
                    var topic_is_new: Int = 0,
                    var topic_like_count: Int = 0,
                    var topic_limited_buying: Int = 0,
                    var topic_order_price: Int = 0,
                    var topic_resell_count: Int = 0,
                    var topic_scroll_view_count: Int = 0,
                    var topic_share_count: Int = 0,
                    var topic_sold_amout: Int = 0,
                    var topic_sponsor_count: Int = 0,
                    var topic_status: Int = 0,
                    var topic_tags: String?,
                    var topic_title: String?,
                    var topic_type: Int = 0,
                    var topic_view_count: Int = 0,
                    var user_address_is_empty: Boolean = false,
                    var videos: Videos?,
                    var images: Images?,
                    var bidStatus: String?,  // 竞价状态，竞价贴此值不为空
                    var bidStartTime: Long = 0L,// 竞价开始时间，竞价贴此值有效
                    var bidEndTime: Long = 0L,  // 竞价结束时间，竞价贴此值有效
                    var thxTopicInfo: ThxTopicInfo? = null  // 二手贴原贴信息
    ) : Serializable

    /**
     * price is a nullable Int here, whereas Info.price defaults to 0, so a missing price stays
     * distinguishable from zero.
     */
    data class ThxTopicInfo(
        val topicId: String?,
        val topicTitle: String?,
        val topicAbstract: String?,
        val topicPic: String?,
        val price: Int?
    ) : Serializable

    /**
     * total is stored separately from list and nothing ties the two together, so total may differ
     * from list.size; the default ArrayList() is created per call, giving each instance its own
     * empty list.
     */
    data class Videos(var total: Int = 0,
                      var list: List<Video> = ArrayList()) : Serializable


    /**
     * width and height default to 0 when not supplied.
     */
    data class Video(var url: String?,
                     var flu: String?,
                     var sd: String?,
                     var screenshot: String?,
                     var width: Int = 0,
                     var height: Int = 0) : Serializable


    /**
     * Same shape as Videos: total and list.size are not kept in sync.
     */
    data class Images(var total: Int = 0,
                      var list: List<Image> = ArrayList()) : Serializable


    /**
     * A zero width or height is also what an omitted value gives.
     */
    data class Image (var url: String?,
                      var width: Int = 0,
                      var height: Int = 0) : Serializable


}
