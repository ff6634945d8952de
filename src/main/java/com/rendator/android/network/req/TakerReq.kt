package com.rendator.android.network.req

/**
    {topicId:123,pageNum,pageSize}
 */
data class TakerReq(var topicId: String, var pageNum: Int = 1, var pageSize: Int = 10)
