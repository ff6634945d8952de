/*
 * Mutable page number with an optional category that stays null when omitted.
 */
package com.rendator.android.network.req

data class MineTopicListReq(var pageNum: Int, var cate: String? = null)
