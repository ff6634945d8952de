package com.rendator.android.network.req

/**
 * @param pathCode 小程序参数
 */
data class ShareReq(
        var pathCode: String?,
        var shareParams: Map<String, Any?>?
)
