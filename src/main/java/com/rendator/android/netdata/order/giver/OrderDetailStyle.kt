/*
 * Pairs an optional header style with an optional mutable list of button styles; both are mutable
 * and default to null.
 */
package com.rendator.android.netdata.order.giver

import com.rendator.android.netdata.order.OrderDetailStyleHeader

import java.util.ArrayList

data class OrderDetailStyle(
    var orderHeaderStyle: OrderDetailStyleHeader? = null,
    var buttonList : ArrayList<OrderInfoStyleBtnBean>? = null)
