/*
 * Holds a one-key login reply built by CLHelper.parseAKeyLoginResponse; fields absent from the
 * JSON stay null.
 */
package com.rendator.support.thirdparty.chuanglan

data class OneKeyLoginResult(
    var appId: String? = null,
    var accessToken: String? = null,
    var telecom: String? = null,
    var timestamp: String? = null,
    var randoms: String? = null,
    var version: String? = null,
    var sign: String? = null,
    var device: String? = null
)
