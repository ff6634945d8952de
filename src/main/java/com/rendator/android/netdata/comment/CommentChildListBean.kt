package com.rendator.android.netdata.comment

import com.rendator.android.netdata.detail.CommentItemBean
import com.rendator.android.netdata.detail.LoginUserBean

/**
 *   子的评论
 */
data class CommentChildListBean(
    val loginUser: LoginUserBean,
    val comment: CommentItemBean
)
