package com.rendator.android.network.req

/**
 * Wraps one non-null inviteUserId string.
 */
data class GroupMoneyUserInfoReq(
    var inviteUserId: String
)
