/*
 * Paged request keyed by topic and user. pageNum starts at 1 and source defaults to "index".
 */
package com.rendator.android.network.req

data class SimilarReq(var topicId: String, var userId: String, var pageNum: Int = 1,
                      var source: String = "index")
