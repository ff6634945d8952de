/*
 * Holds one page of hashtag details, with page number, item count and a next-page flag.
 */
package com.rendator.android.netdata.hashtag

data class HashTagListResp(
        val nextPage: Boolean,
        val count: Int,
        val list: List<HashTagDetail>,
        val pageNum: Int
)
