/*
 * Wraps a single read-only order_id string, which alone decides equality.
 */
package com.rendator.android.netdata.personal

data class BidItem(val order_id: String)
