/*
 * One page of comments: the total count, whether a next page exists, and the items on this page.
 */
package com.rendator.android.netdata.groupbuy

import com.rendator.android.netdata.detail.CommentItemBean

data class CommentList(
        val total: Int,
        val next_page: Boolean,
        val data: ArrayList<CommentItemBean>
)
