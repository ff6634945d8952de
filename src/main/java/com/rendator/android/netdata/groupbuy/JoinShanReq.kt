/*
 * Wraps a single integer group_id in an immutable data class, with no other fields.
 */
package com.rendator.android.netdata.groupbuy

data class JoinShanReq(
        val group_id: Int
)
