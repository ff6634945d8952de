/*
 * Groups a list of X items with the login user, an integer total and a next-page flag.
 */
package com.rendator.android.netdata.groupbuy

data class MoreComments(
        val loginUser: LoginUser,
        val nextPage: Boolean,
        val total: Int,
        val list: List<X>
)
