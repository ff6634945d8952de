/*
 * Adds nullable price, price type, topic title and pool type fields to BaseTopic; all default to
 * null.
 */
package com.rendator.android.netdata

data class GoodsData(
    var priceType: Int? =null,
    var price: Int? =null,
    var topicTitle: String? =null,
    var poolType: String? =null
): BaseTopic()
