/*
 * Carries one page of NewTopicBean items with a total count and a nextPage flag.
 */
package com.rendator.android.netdata.personal

import com.rendator.android.netdata.NewTopicBean

data class UserTopics(
        val total: Int,
        val nextPage: Boolean,
        val pageNum: Int,
        val list: ArrayList<NewTopicBean>
)
