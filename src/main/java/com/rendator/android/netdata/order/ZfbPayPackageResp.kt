/*
 * Four immutable non-null values: fee, a needPay flag, trade number and alipayQueryStr.
 */
package com.rendator.android.netdata.order

data class ZfbPayPackageResp(val orderFee:Int,val needPay:Boolean,val outTradeNo:String,val alipayQueryStr:String)
