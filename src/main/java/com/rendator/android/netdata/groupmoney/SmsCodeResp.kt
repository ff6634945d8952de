package com.rendator.android.netdata.groupmoney

/**
 * 发送短信信息体
 */
data class SmsCodeResp(
    var isSend: Boolean
)
