/*
 * Holds the values of one order record, with order fields beside user and topic details, in a data
 * class whose equality, copy and toString cover every constructor property.
 */
package com.rendator.android.netdata.order

/**
 * Every property has a default, so an instance can be built with no arguments. Text fields start
 * as null, while number and Boolean fields start at 0 or false but still accept null. The last two
 * are read-only and change only through copy().
 */
data class OrderInfoBean(
    var user_id:String? = null,
    var orders_topic_id:String? = null,
    var topic_user_id:String? = null,
    var topic_title:String? = null,
    var topic_abstract:String? = null,
    var topic_attach:String? = null,
    var topic_setting:String? = null,
    var topic_address:String? = null,
    var user_alias:String? = null,
    var user_cell:String? = null,
    var user_address:String? = null,
    var user_email:String? = null,
    var order_id:String? = null,
    var thx_topic_id:String? = null,
    var order_ctime:Int? = 0,
    var order_status:Int? = 0,
    var reviewStatus:Int? = 0,
    var order_deliveryno:String? = null,
    var order_price:Int? = 0,
    var order_fee:Int? = 0,
    var isVirtual:Boolean? = false,
    var isMerchantProduct:Boolean? = false,
    var merchantPayBtnName:String? = null,
    var isApplyPostage: Int? = 0,
    var isTks: Int? = 0,
    var deliveryTime: Int? = 0,
    var freightPayTime: Int? = 0,
    var user_realname:String? = null,
    var topicUserRealName:String? = null,
    var topicUserAddress : String? = null,
    var topicUserCell : String? = null,
    var expressNumber: String? = null,
    val orderRemark:String?=null,    // 备注
    val couponNoUseReason:String?=null
)
