/*
 * Request body for a cash withdrawal, carrying the amount as text with actCode defaulting to 4.
 */
package com.rendator.android.network.req

data class RedPacketGetCashReq(val actCode: Int = 4, val amount: String)
