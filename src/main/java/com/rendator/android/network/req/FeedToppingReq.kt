/*
 * Mutable pair of a status code and the feed id it applies to.
 */
package com.rendator.android.network.req

data class FeedToppingReq(var status: Int, var feedId: Int)
