/*
 * Puts the topic id and user id into the secret parameter map that addSecretParams fills.
 */
package com.rendator.android.network.req

import com.rendator.support.data.DataCenter
import com.rendator.support.secret.BaseEncrypReq

/**
 * When no userId is passed, it is read from DataCenter each time an instance is built.
 */
data class EncryptTopicReq(val topicId: String, val userId:String= DataCenter.getUserId()):BaseEncrypReq(){

    override fun addSecretParams(secretParamsMap: MutableMap<String, String>) {

        secretParamsMap["userId"] = userId
        secretParamsMap["topicId"] = topicId
    }
}
