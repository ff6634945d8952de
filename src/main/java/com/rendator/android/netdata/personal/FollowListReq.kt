/*
 * Holds mutable user_id and pagenum, so pagenum can be reassigned on one instance.
 */
package com.rendator.android.netdata.personal

data class FollowListReq(
    var user_id: String,
    var pagenum: Int
)
