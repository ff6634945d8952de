/*
 * One page of bids with total count, page number and more-pages flag.
 */
package com.rendator.android.netdata.detail

data class BidsResp(var total: Int = 0, var list: List<BidBean> = mutableListOf(),
                    var nextPage: Boolean = false, var pageNum: Int = 0)
