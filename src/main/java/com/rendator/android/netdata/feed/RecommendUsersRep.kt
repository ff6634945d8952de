/*
 * Wraps one page of RecommendBean users.
 */
package com.rendator.android.netdata.feed

/**
 * nextPage says whether more pages follow.
 */
data class RecommendUsersRep(
    val list: ArrayList<RecommendBean>? = null,
    val nextPage: Boolean,
    val pageNum: Int? = null
)
