/*
 * Holds six read-only fields, and form_id defaults to an empty string when omitted.
 */
package com.rendator.android.netdata.personal

data class BidTopicReq(val topic_id: String, val bidprice: Int, val coupon_id: String, val login_user_id: String, val checkStatus: Int, val form_id: String ="")
