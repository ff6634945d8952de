/*
 * Counts of goods overall and by review and shelf status, each nullable and defaulting to 0.
 */
package com.rendator.android.netdata.minerelease

class ReleaseTopicTotalBean {
    /**
     * 商品总个数
     */
    var all: Int? = 0
    /**
     * 审核中商品总个数
     */
    var inReview: Int? = 0
    /**
     * 上架商品总个数
     */
    var onShelf: Int? = 0
    /**
     * 下架商品总个数
     */
    var outShelf: Int? = 0
}
