/*
 * One page of topics, with a next-page flag and gift totals.
 */
package com.rendator.android.netdata.order

data class MineTopicListData(
        val topics: MutableList<MineTopicBean>,
        val nextPage: Boolean,
        val pageNum: Int,
        val totalList: MineGiveTotalBean
)
