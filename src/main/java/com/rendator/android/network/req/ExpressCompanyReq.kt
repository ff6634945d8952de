/*
 * Holds the from and to addresses; toAddress may be null and defaults to empty.
 */
package com.rendator.android.network.req

data class ExpressCompanyReq(val fromAddress: String, val toAddress: String? = "")
