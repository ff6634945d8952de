/*
 * Two immutable integers, is_trade and pagenum, with no defaults.
 */
package com.rendator.android.network.req

data class MyFlowerLogReq(val is_trade: Int, val pagenum: Int)
