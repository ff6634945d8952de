package com.rendator.support.netreq

import com.rendator.support.secret.BaseEncrypReq

/**
 * WeChat login with the code from the WeChat authorization ("/ba037/v2/users/login").
 */
class EncryptWeiXinLoginReq(val code: String, val loginType: String) : BaseEncrypReq() {

    override fun addSecretParams(secretParamsMap: MutableMap<String, String>) {
        secretParamsMap["code"] = code
        secretParamsMap["loginType"] = loginType
    }
}
