package com.rendator.android.netdata.groupmoney

/**
 * 短信验证信息体
 */
data class VerifyCodeResp(
    var isVerify: Boolean
)
