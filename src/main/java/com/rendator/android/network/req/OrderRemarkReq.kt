/*
 * Immutable pair of order id and remark text, both required and non-null.
 */
package com.rendator.android.network.req

data class OrderRemarkReq(val orderId: String, val orderRemark: String)
