/*
 * Groups a title, member count, default amount, market price and sort number.
 */
package com.rendator.android.netdata.groupbuy

data class Rules(
    val title: String,
    val members: Int,
    val default_amount: Int,
    val market_price: Int,
    val sortNum: Int
)
