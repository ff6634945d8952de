package com.rendator.support.netreq

import com.rendator.support.secret.BaseEncrypReq

/**
 * GY one-key login: the device's gyuid and the carrier token.
 */
class AKeyLoginReq(val gyuid: String, val token: String) : BaseEncrypReq() {

    override fun addSecretParams(secretParamsMap: MutableMap<String, String>) {
        secretParamsMap["gyuid"] = gyuid
        secretParamsMap["token"] = token
    }
}
