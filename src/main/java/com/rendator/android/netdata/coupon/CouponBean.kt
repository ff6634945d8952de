/*
 * Holds one coupon's fields as mutable properties with defaults, so a new instance has zero
 * numbers, null strings and isAvailable false until each field is assigned.
 */
package com.rendator.android.netdata.coupon

class CouponBean {
    /**
     * 优惠活动
     */
    var coupon_id: Int = 0
    var admin_id: String? = null
    /**
     * 优惠券类型 1 通用
     */
    var coupon_type: Int = 0
    /**
     * coupon_type_str is stored apart from coupon_type, and nothing in this class derives one from
     * the other.
     */
    var coupon_type_str: String? = null
    /**
     * 优惠券使用类型1线上 线下
     */
    var coupon_usage_type: Int = 0
    var coupon_config_id: Int = 0
    var coupon_user_id: String? = null
    /**
     * 优惠券id
     */
    var coupon_id_befor: Int = 0
    var coupon_description: String? = null
    var coupon_code: String? = null
    /**
     * 优惠券状态0未使用，1已使用2过期
     */
    var coupon_status: Int = 0
    /**
     * 优惠券过期，或者使用过的时间
     */
    var coupon_status_atime: Int = 0
    /**
     * 优惠券折扣金额
     */
    var coupon_setting: Int = 0
    /**
     * coupon_ctime and coupon_ctime_str are set independently, and the class does not keep them in
     * step.
     */
    var coupon_ctime: Int = 0
    var coupon_ctime_str: String? = null

    /**
     * 有效天数 如果无效天，不显示任何信息，
     * 只有在有效天大于0时才显示有效期【预售有效期10日】
     */
    var effective_days: Int = 0
    /**
     * 优惠类型：1 折扣 2 现金
     */
    var discount_type: Int = 0
    /**
     * 优惠活动优惠内容
     */
    var discount_value = 0.00
    /**
     * 该字段判断优惠券是否可用
     * 如果是线下优惠券,该字段也为true
     */
    var isAvailable = false

    /**
     * 给商家
     */
    var flower: Int = 0

    /**
     *优惠券使用说明
     */
    var note: String? = null
    var remark: String? = null
}
