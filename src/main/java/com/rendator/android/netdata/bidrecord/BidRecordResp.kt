/*
 * Bid record response in which err and data are both non-null and required.
 */
package com.rendator.android.netdata.bidrecord

data class BidRecordResp(val success: Boolean, val err: Err, val data: Data)
