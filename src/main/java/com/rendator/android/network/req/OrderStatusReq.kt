/*
 * Order status request where only orderId and login_user_id cannot be null.
 */
package com.rendator.android.network.req

/**
 * deliveryno defaults to an empty string, so callers may leave it out.
 */
data class OrderStatusReq(var orderId: String, var order_status: Int?,
                          var txtmemo: String?, var login_user_id: String, var deliveryno: String? = "")
