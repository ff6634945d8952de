/*
 * Holds one topic record as a plain value: a single data class whose constructor properties carry
 * topic, pricing, author and display fields, with no behavior of its own.
 */
package com.rendator.android.netdata.personal

import java.util.ArrayList

/**
 * Being a data class, its equals, hashCode, toString and copy cover every constructor property.
 * All properties are val, but topic_attach is an ArrayList, so its elements can still change after
 * construction and shift equality. Most counts and prices are Strings and need parsing before
 * arithmetic, while freight_fee, pricetype and last_amount are Int.
 */
data class TopicItem(
    val freight_fee: Int,
    val pagecard: String,
    val topic_attach: ArrayList<String>,
    val topic_view_count: String,
    val pic:String,
    val topic_title: String,
    val topic_is_level: String,
    val topic_abstract: String,
    val topic_ctime_standard: String,
    val topic_ctime: String,
    val topic_type: String,
    val userAvatar: String,
    val userName: String,
    val topic_id: String,
    val homecity: String,
    val topic_like_count: String,
    val price: String,
    val amount: String,
    val topic_address: String,
    val market_price: String,
    val likestatus: Boolean,
    val likeimage: String,
    val favimage: String,
    val topic_collect_count: String,
    val pricetype: Int,
    val pricetypename: String,
    val admin: Boolean,
    val topic_status: String,
    val last_bid_price: String,
    val topic_user_id: String,
    val isBrand: Boolean,
    val topic_url: String,
    val topic_urltype: String,
    val user_url: String,
    val user_urltype: String,
    val topic_opentype: String,
    val topic_opentype_time: String,
    val topic_opentype_members: String,
    val topic_opentype_joinmembers: String,
    val topic_opentype_members_percenter: String,
    val topic_tags: String,
    val topic_sold_amout: String,
    val scope_level: String,
    val last_amount: Int,
    val user_cell: String,
    val user_realname: String,
    val picture: String

)
