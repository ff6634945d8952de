/*
 * Holds one page of users with its page size, total, page number and next-page flag.
 */
package com.rendator.android.netdata.signin

data class SignInFlowerFriendListResp (
        var pageSize: Int,
        var total: Int,
        var pageNum: Int,
        var nextPage: Boolean,
        var list: List<User>
)
