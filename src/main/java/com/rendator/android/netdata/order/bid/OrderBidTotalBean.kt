/*
 * Counts bids as all, still bidding and ended; each count starts at -1.
 */
package com.rendator.android.netdata.order.bid

class OrderBidTotalBean {
    /**
     * 全部
     */
    var all:Int? = -1
    /**
     * 竞价中
     */
    var onBid:Int? = -1
    /**
     * 已结束
     */
    var outBid:Int? = -1
}
