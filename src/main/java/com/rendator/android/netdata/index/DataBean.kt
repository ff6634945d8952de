/*
 * Holds a page of TopicBean items with paging values; the list may be null rather than empty.
 */
package com.rendator.android.netdata.index

import com.rendator.android.netdata.TopicBean
import java.util.ArrayList

data class DataBean(
    val  list: ArrayList<TopicBean>?,
    val  pageNum: Int?,
    val  nextPage: Boolean?,
    val  ref: String?,
    val  count: Int?)
