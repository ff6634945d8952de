/*
 * Immutable page of feed items with size, total, a nextPage flag and a nullable list.
 */
package com.rendator.android.netdata.theme

data class FeedList(val pageSize: Int, val total: Int, val nextPage: Boolean, val list: List<FeedItem>?)
