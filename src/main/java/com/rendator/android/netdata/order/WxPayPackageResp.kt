/*
 * Pairs a Data payload with the out_trade_no string; both are non-null vals.
 */
package com.rendator.android.netdata.order

data class WxPayPackageResp(val data: Data, val out_trade_no: String)
