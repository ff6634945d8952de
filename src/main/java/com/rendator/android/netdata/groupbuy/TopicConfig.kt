/*
 * Holds a topic's info text, title, member count and two integer amounts.
 */
package com.rendator.android.netdata.groupbuy

data class TopicConfig(
        val info: String,
        val title: String,
        val members: Int,
        val market_price: Int,
        val default_amount: Int
)
