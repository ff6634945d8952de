package com.rendator.android.network.req

/**
 * {topicId , pageNum}
 */
data class TakerApplyReq(var topicId: String? = null, var pageNum: Int, var pageSize: Int,var source:String? = null)
