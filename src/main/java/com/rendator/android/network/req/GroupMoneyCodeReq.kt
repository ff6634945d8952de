package com.rendator.android.network.req

/**
 * Wraps one non-null phone string.
 */
data class GroupMoneyCodeReq(
    var phone: String    //手机号
)
