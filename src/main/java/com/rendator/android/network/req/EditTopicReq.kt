/*
 * Mutable request body for editing a topic, where every field has a default so callers set only
 * what they need.
 */
package com.rendator.android.network.req

/**
 * Defaults are not all empty: pricetype, anount and topic_opentype_members start at 1, topic_type
 * at 2 and topic_bid_hours at 24. topic_id, publishType and the other nullable fields stay null
 * until set. scope_level is the only val, so it is fixed once the object is constructed.
 */
data class EditTopicReq(
    var delaytimehours: Int = 0,
    val scope_level: Int = 0,
    var topic_address: String? = null, //地址
    var pricetype: Int = 1,
    var price: String? = null, //价格
    var anount: Int = 1, //件数
    var videourl: String = "", //视频
    var files: String? = null,


    var topic_title: String? = null, //标题
    var topic_abstract: String? = null, //摘要
    var topic_type: Int = 2,
    var tags: String? = null, //标签
    var topic_is_new: Int = 0,  //是否新旧
    var topic_is_local: Int = 0,  //地点
    var topic_is_level: Int = 0,   //会员限制
    var is_private_sms: Int = 0,   //是否支持私聊
    var delivery_type: Int = 0,
    var topic_delivery_company: Int = 0,  //快递
    var topic_bid_hours: Int = 24,
    var user_cell: String? = null, //手机号
    var topic_opentype: String = "",
    var topic_opentype_time: String = "",
    var topic_opentype_members: Int = 1,

    var hashTags: String? = null,
    var publishType: Int? = null,
    var begin_order_time: String? = null,
    var topic_id: String? = null
)
