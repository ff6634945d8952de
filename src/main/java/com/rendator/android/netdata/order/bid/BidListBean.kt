/*
 * Holds one page of bid records, its page number and counts by status.
 */
package com.rendator.android.netdata.order.bid

class BidListBean {
    var data:ArrayList<OrderBidBean>? = null
        private set
    var pageNum:Int? = null
        private set
    var totalList: OrderBidTotalBean? = null
    val nextPage:Boolean=true
}
