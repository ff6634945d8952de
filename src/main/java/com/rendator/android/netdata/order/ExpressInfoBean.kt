/*
 * Holds one delivery record: sender and recipient contacts, timestamps and integer status codes.
 */
package com.rendator.android.netdata.order

/**
 * Every property has a default, so it can be built with no arguments; Int fields start at zero and
 * all others at null.
 */
data class ExpressInfoBean (
    var company_code: Int? = 0,
    var delivery_type: Int? = 0,
    var platform_discount_type: Int? = 0,
    var express_status: Int? = 0,
    var courier_status: Int? = 0,
    var id: Int? = 0,
    var courier_order_id: String? = null,
    var courier_user_id: String? = null,
    var from_address: String? = null,
    var from_realname: String? = null,
    var from_cell: String? = null,
    var to_address: String? = null,
    var to_realname: String? = null,
    var to_cell: String? = null,
    var ctime: String? = null,
    var want_time: String? = null,
    var deal_time: Double? = null,
    var deal_user_id: String? = null,
    var deal_memo: Int? = 0
)
