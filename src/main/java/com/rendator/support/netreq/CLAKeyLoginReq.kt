package com.rendator.support.netreq

import com.rendator.support.secret.BaseEncrypReq

/**
 * Carrier token from the one-key login SDK, for login or for verifying the phone number.
 */
class CLAKeyLoginReq(val token: String) : BaseEncrypReq() {

    override fun addSecretParams(secretParamsMap: MutableMap<String, String>) {
        secretParamsMap["token"] = token
    }
}
