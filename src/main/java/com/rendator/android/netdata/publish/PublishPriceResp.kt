/*
 * Holds the publish page's price options as category and price pairs, plus a maxFlower value
 * defaulting to 0.
 */
package com.rendator.android.netdata.publish

/**
 * description: 发布页价格类型
 */
data class PublishPriceResp(
        var list: List<Type>?,
        var maxFlower: Int = 0
) {
    data class Type(
            var category: String?,
            var price: Int
    )
}
