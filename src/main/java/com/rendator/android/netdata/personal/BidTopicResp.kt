/*
 * Pairs a read-only order_id string with an integer order_status.
 */
package com.rendator.android.netdata.personal

data class BidTopicResp(val order_id: String, val order_status: Int)
