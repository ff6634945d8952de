/*
 * Holds the created order's id and its numeric status.
 */
package com.rendator.android.netdata.order

class CreateOrderResp (val order_id : String, val order_status : Int)
