package com.rendator.android.netdata.groupmoney

/**
 * 是否需要验短信证的信息体
 */
data class IsVerifyPhoneResp(
    var isNeedCheckCode: Boolean
)
