/*
 * Holds one group-buy topic record as an immutable Kotlin data class, so equality, hashing, copy
 * and toString are generated from every constructor property, and it is Serializable so whole
 * records can go through Java object serialization.
 */
package com.rendator.android.netdata.groupbuy

import java.io.Serializable

/**
 * No serialVersionUID is declared, so the JVM derives one from the class shape, and adding,
 * removing or retyping any property breaks reading previously serialized instances. Serialization
 * also succeeds only if the runtime objects in topic_audio, topic_group and piclst are themselves
 * serializable; otherwise writing throws NotSerializableException.
 */
data class TopicInfo (
        val topic_id: String,
        val topic_option: Int,
        val topic_status: Int,
        val topic_user_id: String,
        val topic_board_id: Int,
        val topic_ctime: String,
        val topic_atime: Int,
        val topic_mtime: Int,
        val topic_order: Int,
        val topic_view_count: Int,
        val topic_comment_count: Int,
        val topic_like_count: Int,
        val topic_collect_count: Int,
        val topic_bid_count: Int,
        val topic_sponsor_count: Int,
        val topic_title: String,
        val topic_abstract: String,
        val topic_type: Int,
        val topic_catecode: Int,
        val topic_attach: String,
        val topic_setting: String,
        val allowcommenting: Int,
        val begin_order_time: Int,
        val checksum: String,
        val group_members: Int,
        val price: Int,
        val market_price: Int,
        val amount: Int,
        val topic_thx_order_id: String,
        val topic_audio: Any,
        val topic_video: String,
        val pricetype: Int,
        val topic_bid_hours: Int,
        val topic_thx_user_id: String,
        val topic_address: String,
        val topic_tags: String,
        val topic_is_local: Int,
        val topic_is_level: Int,
        val topic_is_new: Int,
        val topic_limited_buying: Int,
        val topic_sold_amout: Int,
        val topic_order_price: Int,
        val topic_delivery_company: Int,
        val scope_level: Int,
        val AppID: String,
        val firstpic: String,
        val piclst: List<String>,
        val pic_count: Int,
        val freight_fee: Int,
        val user_address_is_empty: Boolean,
        val topic_group: Any,
        val is_rewards: Boolean,
        val stock: Int,
        val groupBuyOrder_id: String,
        val forceMoney: Int
) : Serializable
