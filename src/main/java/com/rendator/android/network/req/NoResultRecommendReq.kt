/*
 * Mutable page number paired with a required user id string.
 */
package com.rendator.android.network.req

data class NoResultRecommendReq(var pageNum: Int, var userId: String)
