/*
 * Groups four nullable strings: deviceId, rid and mobile default to empty strings, and
 * captchaVendor defaults to "1".
 */
package com.rendator.android.network.req

data class CheckShuMeiReq (
        //设备指纹
        var deviceId: String? = "",
        //请求标识
        var rid: String? = "",
        //手机号码
        var mobile: String? = "",
        //captchaVendor
        var captchaVendor: String? = "1"
)
