/*
 * Wraps a single mutable feedId Int, the only value equals and copy compare.
 */
package com.rendator.android.netdata.feed

data class FeedIdResp(var feedId: Int)
