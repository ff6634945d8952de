/*
 * Bundles an order's header and status styles with an optional button list, all mutable and null
 * by default.
 */
package com.rendator.android.netdata.order

import com.rendator.android.netdata.order.giver.OrderInfoStyleBtnBean

import java.util.ArrayList

data class OrderDetailStyle(
     var orderHeaderStyleNew: OrderDetailStyleHeader? = null,
     var buttonList: ArrayList<OrderInfoStyleBtnBean>? = null,
     var orderStatusStyle: OrderDetailStyleHeader? = null
)
