/*
 * Holds nullable temporary credentials with their expiry time and the server's time.
 */
package com.rendator.android.netdata.upload

data class CosTokenResp(var credentials: Credential?, var expiredTime: Long, var serverTime: Long) {
    data class Credential(var sessionToken: String?, var tmpSecretId: String?, var tmpSecretKey: String?)
}
