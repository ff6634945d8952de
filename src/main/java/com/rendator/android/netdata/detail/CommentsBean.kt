/*
 * Serializable comment page; list and loginUser stay null until set, nextPage defaults to false.
 */
package com.rendator.android.netdata.detail

import java.io.Serializable

class CommentsBean : Serializable {
    var list: ArrayList<CommentItemBean>? = null
    var loginUser: LoginUserBean? = null
    var nextPage: Boolean = false//是否还有下一页
    var total: Long = 0
}
