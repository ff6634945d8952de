/*
 * One page of coupons with totals, a page number and an isNext_page flag; list stays null until
 * assigned.
 */
package com.rendator.android.netdata.coupon

import java.util.ArrayList

class CouponListBean {
    var total: Int = 0
    /**
     * 总清弹窗提示数量
     */
    var total_notice: Int = 0
    var pagenum: Int = 0
    /**
     * 性情提示天数
     */
    var notice_day: Int = 0
    var isNext_page: Boolean = false
    var list: ArrayList<CouponBean>? = null
}
