/*
 * Holds an optional feed id; @JvmOverloads also gives Java a no-argument constructor that leaves
 * feedId null.
 */
package com.rendator.android.network.req

data class FeedSponsorReq @JvmOverloads  constructor(var feedId: Int? = null)
