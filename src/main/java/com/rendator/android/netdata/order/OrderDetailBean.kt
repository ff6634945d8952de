/*
 * Carries one order's detail: order, express and both users' address info, codes, coupon state,
 * button flags, a display style and two countdowns.
 */
package com.rendator.android.netdata.order

/**
 * Every field has a default, so it builds with no arguments; codeNumber and couponId are nullable
 * yet default to 0.
 */
data class OrderDetailBean (
    val orderInfo: OrderInfoBean? = null,
    val expressInfo: ExpressInfoBean? = null,
    val giverUserInfo: UserAddressInfo? = null,
    val takerUserInfo: UserAddressInfo? = null,
    val qrCode: String? = null,//签收码
    val codeNumber: Int? = 0,
    val couponId: Int? = 0,//优惠券id
    val couponNoUseReason: String? = null,//优惠券不可用原因
    val couponDayUse: Boolean? = false,
    val showCancelBtn: Boolean? = false,//取消按钮显示
    val canApplySelfPickup: Boolean? = false,
    val orderStyle: OrderDetailStyle? = null,
    val countdownCancel: Long = 0,//取消倒计时
    val countdownReceive: Long = 0,//收货倒计时
    val isVirtualTopic:Boolean =false,//是否是虚拟话题
    val virtualTopicCdkeyInfo: VirtualTopicCdkeyInfo?=null, //虚拟卡密信息
    val pickupCode: String?=null, //提货码
    val wantTime:String?=null, //提货期望时间
    val giverSimpleInfo: GiverSimpleInfoBean? = null  // 发帖人简介
   )
