/*
 * One page of bids: a total, the items, a page number and a next-page flag.
 */
package com.rendator.android.netdata.bidrecord

import com.rendator.android.netdata.detail.BidBean
import java.util.ArrayList

data class Data(val total: Int, val list: ArrayList<BidBean>, val nextPage: Boolean, val pageNum: Int)
