/*
 * Order creation request with no defaults, where couponId is the only nullable and mutable field.
 */
package com.rendator.android.network.req

data class CreateOrderReq(
    val checkStatus: Int,//选中的情况
    var couponId: Int?,
    val tel: String,
    val name: String,
    val address: String,
    val bidprice: Int,
    val topic_id: String,
    val form_id: String
)
