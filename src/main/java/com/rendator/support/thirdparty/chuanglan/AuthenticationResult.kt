/*
 * Holds an authentication result as nullable strings, each defaulting to null, so an instance can
 * be built empty or partly filled.
 */
package com.rendator.support.thirdparty.chuanglan

data class AuthenticationResult(
    var appId: String? = null,

    var accessCode: String? = null,

    var mobile: String? = null,

    var telecom: String? = null,

    var timestamp: String? = null,

    var randoms: String? = null,

    var sign: String? = null,

    var version: String? = null,

    var device: String? = null,

    var tradeNo: String? = null
)
