/*
 * Parses a one-key login JSON reply into OneKeyLoginResult, returning null instead of throwing
 * when parsing fails.
 */
package com.rendator.support.thirdparty.chuanglan

import com.rendator.common.network.retrofit.gson.GsonWrapper

object CLHelper {
    fun parseAKeyLoginResponse(json: String) = let {
        try {
            GsonWrapper.fromJson(json, OneKeyLoginResult::class.java)
        } catch (e: Exception) {
            null
        }
    }
}
