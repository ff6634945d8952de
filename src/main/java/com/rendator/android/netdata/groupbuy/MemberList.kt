/*
 * Holds the joined users as a single mutable ArrayList of JoinUser.
 */
package com.rendator.android.netdata.groupbuy

data class MemberList(
        val joinUserList: ArrayList<JoinUser>
)
