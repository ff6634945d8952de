/*
 * Paged request body keyed by topicId, defaulting to page 1 with a page size of 10.
 */
package com.rendator.android.network.req

data class ReduceReq(var topicId: String, var pageNum: Int = 1, var pageSize: Int = 10)
