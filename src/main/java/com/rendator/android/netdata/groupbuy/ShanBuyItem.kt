/*
 * Holds one group-buy entry as an immutable value; every property is a non-null val with no
 * default, so each must be supplied when it is built.
 */
package com.rendator.android.netdata.groupbuy

/**
 * As a data class, equality, hashCode, toString and copy cover all listed properties; price and
 * amount are Strings, while market_price and forceMoney are Ints.
 */
data class ShanBuyItem(
    val freight_fee: Int,
    val pagecard: String,
    val topic_attach: List<String>,
    val topic_view_count: String,
    val pic: String,
    val topic_title: String,
    val topic_is_level: String,
    val topic_abstract: String,
    val topic_ctime_standard: String,
    val topic_id: String,
    val topic_like_count: String,
    val price: String,
    val amount: String,
    val topic_address: String,
    val market_price: Int,
    val topic_status: String,
    val topic_user_id: String,
    val topic_url: String,
    val topic_urltype: String,
    val user_url: String,
    val user_urltype: String,
    val topic_tags: String,
    val topic_sold_amout: String,
    val last_amount: Int,
    val members: Int,
    val sortNum: Int,
    val rules: Rules,
    val forceMoney: Int
) {
}
