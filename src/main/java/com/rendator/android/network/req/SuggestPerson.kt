package com.rendator.android.network.req

/**
 * {keyword, pageNum, pageSize}
 */
data class SuggestPerson(var keyword: String, var pageNum: Int, var pageSize: Int = 20)
