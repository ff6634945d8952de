/*
 * Serializable page of merchant bids with a total, page number, page size and nextPage flag.
 */
package com.rendator.android.netdata.detail

import java.io.Serializable
import java.util.ArrayList

data class Bids(
    var total: Int,
    var list: ArrayList<MerchantBidBean>,
    var pageNum: Int,
    var pageSize: Int,
    var nextPage: Boolean
) : Serializable
