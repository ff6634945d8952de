/*
 * Puts the phone number, SMS code, login type and app name into the map that createSignature signs
 * together with appId, timestamp and nonce.
 */
package com.rendator.support.netreq

import com.rendator.support.secret.BaseEncrypReq

/**
 * Phone + SMS code login ("/ba037/v2/users/login").
 */
class EncryptPhoneNumLoginReq(val mobile: String, val code: String, val loginType: String, val appName: String) : BaseEncrypReq() {

    override fun addSecretParams(secretParamsMap: MutableMap<String, String>) {
        secretParamsMap["mobile"] = mobile
        secretParamsMap["code"] = code
        secretParamsMap["loginType"] = loginType
        secretParamsMap["appName"] = appName
    }
}
