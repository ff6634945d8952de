/*
 * Holds one page of topic items with an optional top item, paging state and page config; buyQuota
 * and credit default to 0 when the constructor omits them.
 */
package com.rendator.android.netdata.personal

import java.util.ArrayList

data class NewUserTopic (
        val list: ArrayList<TopicItem>?,
        val topTopic: TopicItem?,
        val coupon_id: String?,
        val nextPage: Boolean?,
        val pageNum: Int?,
        val pageConfig: PageConfig?,
        val buyQuota: Int? = 0,
        val credit: Int? = 0
)
