/*
 * Pairs a required order id with a required action string, both mutable.
 */
package com.rendator.android.network.req

data class OrderSelfPost(var order_id: String, var action: String)
