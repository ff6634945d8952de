/*
 * Request body for one page of the red packet share list, with pageNum defaulting to 1.
 */
package com.rendator.android.network.req

data class RedPacketShareListReq(val pageNum: Int = 1)
