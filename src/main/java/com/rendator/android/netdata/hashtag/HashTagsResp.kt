/*
 * Holds one page of topics, with a header, a total and a next-page flag.
 */
package com.rendator.android.netdata.hashtag

data class HashTagsResp(
        val total: Int,
        val nextPage: Boolean,
        val header: Header,
        val list: List<Topics>,
        val pageNum: Int
)
