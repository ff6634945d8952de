package com.rendator.android.network.req

/**
 * Pairs a phone string with a code string; both are required and non-null.
 */
data class GroupMoneyVerify(
    var phone: String,
    var code: String
)
