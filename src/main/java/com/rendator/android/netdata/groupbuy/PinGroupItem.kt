/*
 * Holds the topic, author, like, pricing and group member fields of one group-buy item as
 * immutable values.
 */
package com.rendator.android.netdata.groupbuy

/**
 * Every property is a non-null val, so each instance must be given all twenty-six values, and the
 * data class derives equals, hashCode and copy from all of them.
 */
data class PinGroupItem(
    val pagecard: String,
    val pic: String,
    val topic_id: String,
    val topic_title: String,
    val topic_url: String,
    val topic_urltype: String,
    val topic_status: Int,
    val topic_user_id: String,
    val topic_is_level: Int,
    val topic_ctime_standard: String,
    val topic_ctime: String,
    val topic_like_count: Int,
    val userName: String,
    val userAvatar: String,
    val homecity: String,
    val likestatus: Boolean,
    val likeimage: String,
    val price: Int,
    val pricetype: Int,
    val last_bid_price: Int,
    val freight_fee: Int,
    val isBrand: Boolean,
    val group_members: Int,
    val topic_sold_amout: Int,
    val groupBuyOrder_id: String,
    val forceMoney: Int
)
