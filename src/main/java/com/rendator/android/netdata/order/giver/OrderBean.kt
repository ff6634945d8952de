/*
 * Holds one order's topic, user, price, status and delivery fields; as a data class, equals,
 * hashCode and copy cover every constructor field.
 */
package com.rendator.android.netdata.order.giver

/**
 * Only reviewStatus, thx_topic_id and orderStyle are var, so only they can change after
 * construction; the last two default to null and may be omitted.
 */
data class OrderBean(
    val topic_pic: String,
    val topic_title: String,
    val topic_abstract: String,
    val topic_user_id: String,
    val userAvatar: String,
    val userName: String,
    val homecity: String,
    val orders_topic_id: String,
    val order_id: String,
    val order_price: Int,
    val order_fee: Int,
    val order_ctime: String,
    val order_status: Int,
    val express_status: Int,//运送状态码
    val order_status_name: String,
    val isTks: Int,
    val expressNumber: String,
    val companyCode: Int,
    val order_deliveryno: String,// 运单号
    val isApplyExpress: Int, // 是否申请平台配送
    val isApplyPostage: Int, //是否申请用户全额付费
    val showCancelBtn: Boolean,//是否显示取消申请配送按钮
    val orderShowStatus: String,//  状态显示
    val delivery_type: Int,//平台配送方案
    var reviewStatus: Int,//申报状态
    val canApplySelfPickup: Boolean, //是否可以申请自提
    var thx_topic_id: String? = null,//感谢帖 id
    var orderStyle: OrderInfoStyleBean? = null
)
