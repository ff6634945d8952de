package com.rendator.android.network.req

/**
    {name: 要搜索的主题名称}
 */
data class TagSearchReq(var name: String)
