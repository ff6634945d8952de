/*
 * Paging request that defaults to pageNum 1 and pageSize 20 when omitted.
 */
package com.rendator.android.network.req

data class UserAddressReq(var pageNum: Int = 1, var pageSize: Int = 20)
