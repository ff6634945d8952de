package com.rendator.android.network.req

/**
 * Bundles an order number with name, cell and address strings; all four are required and non-null.
 */
data class GroupPayCallbackReq(
    var orderNo: String,
    var realName: String,
    var cell: String,
    var address: String
)
