/*
 * One page of UserItem results, the total, and whether another page follows.
 */
package com.rendator.android.netdata.theme

data class UserListResp(
        var total: Int,
        var pageNum: Int,
        var list: List<UserItem>,
        var nextPage: Boolean
)
