/*
 * One page of NewTopicBean results, its page number and a next-page flag.
 */
package com.rendator.android.netdata.search

import com.rendator.android.netdata.NewTopicBean

data class SearchTopicResp(
        val nextPage: Boolean,
        val pageNum: Int,
        val list: List<NewTopicBean>
)
