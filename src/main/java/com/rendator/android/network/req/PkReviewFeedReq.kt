/*
 * Request data that pairs a room number with a round number, both strings.
 */
package com.rendator.android.network.req

data class PkReviewFeedReq(val roomNumber:String, val roundNumber:String)
