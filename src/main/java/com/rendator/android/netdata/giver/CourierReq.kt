/*
 * Courier order request with sender and recipient fields, delivery company and wanted time; every
 * field has a default, so an instance can be built empty and filled in later through its var
 * properties.
 */
package com.rendator.android.netdata.giver

data class CourierReq(
    var courier_order_id: String = "",
    var delivery_company: Int = 0,
    var from_address: String? = null,
    var from_cell: String? = null,
    var from_realname: String? = null,
    var to_address: String? = null,
    var to_cell: String? = null,
    var to_realname: String? = null,
    var want_time: String? = null
)
