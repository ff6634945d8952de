package com.rendator.support.netreq

import com.rendator.support.secret.BaseEncrypReq

/**
 * The GY phone-number check result, as JSON, for the server to verify.
 */
class VerifyPhoneNumReq(val data: String) : BaseEncrypReq() {

    override fun addSecretParams(secretParamsMap: MutableMap<String, String>) {
        secretParamsMap["data"] = data
    }
}
