/*
 * Pairs an order status code and a courier status code with one text style and a list of button
 * styles.
 */
package com.rendator.android.netdata.order.giver

data class OrderInfoStyleBean(
        val orderStatus: Int,
        val courierStatus: Int,
        val orderTxt: OrderInfoStyleTxtBean,
        val buttonList: List<OrderInfoStyleBtnBean>)
