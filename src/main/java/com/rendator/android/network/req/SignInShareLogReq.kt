package com.rendator.android.network.req

/**
 * 小程序分享记录
 */
data class SignInShareLogReq(val path: String, val shareUserOpenId: String, val title: String)
