package com.rendator.android.network.req

/**
 * actCode defaults to 5 but may be set to null; amount has no default and must be given.
 */
data class GroupMoneyCashReq(
    var actCode: Int? = 5,
    var amount: Int
)
