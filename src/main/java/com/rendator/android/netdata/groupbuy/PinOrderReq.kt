/*
 * Wraps one group-buy order id as an immutable, non-null request value.
 */
package com.rendator.android.netdata.groupbuy

data class PinOrderReq(
    val groupBuyOrder_id: String
)
