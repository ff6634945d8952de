/*
 * Verifies a phone number in the background and reports the SDK's outcome to the server.
 * startCheckPhoneNum spawns a thread that checks isCanCheck and then starts one-key
 * authentication, and a 2000 reply is posted through CommonApi.cLVerifyPhoneNum. A second chain
 * gets a GYHelper token, verifies the number with it, and reports the GYResponse through a signed
 * VerifyPhoneNumReq. Server replies are ignored in both paths.
 */
package com.rendator.support.helper

import android.text.TextUtils
import com.chuanglan.shanyan_sdk.OneKeyLoginManager
import com.chuanglan.shanyan_sdk.listener.AuthenticationExecuteListener
import com.g.gysdk.GYResponse
import com.g.gysdk.GyCallBack
import com.rendator.common.network.api.ApiClient
import com.rendator.common.network.api.internal.ApiCallback
import com.rendator.common.network.api.internal.ApiResponse
import com.rendator.common.network.api.internal.ApiSubscriber
import com.rendator.common.network.retrofit.gson.GsonWrapper
import com.rendator.support.CommonApi
import com.rendator.support.netreq.CLAKeyLoginReq
import com.rendator.support.netreq.VerifyPhoneNumReq
import com.rendator.support.thirdparty.getui.gy.GYHelper

object CheckPhoneNumHelper {
    fun startCheckPhoneNum(phoneNum: String) {
        // Each call starts a new unpooled thread, so repeated calls run concurrently.
        Thread(Runnable { checkPhoneNum(phoneNum) }).start()
    }

    private fun checkPhoneNum(phoneNum: String) {
        if (!isCanCheck()) {
            return
        }
        startAuthentication(phoneNum)
    }

    private fun callGYVerifyToken(phoneNum: String) {
        // A null response, token or process id ends the chain silently without cancelling, while
        // onFailed cancels the pending token request.
        GYHelper.getVerifyToken(phoneNum, object : GyCallBack {
            override fun onSuccess(response: GYResponse?) {
                if (response == null) {
                    return
                }
                val token = GYHelper.parseToken(response)
                if (token == null) {
                    return
                }
                val processId = GYHelper.parseProcessId(response)
                if (processId == null) {
                    return
                }
                callGYVerifyPhoneNum(token, processId, phoneNum)
            }

            override fun onFailed(response: GYResponse?) {
                GYHelper.cancelGetVerifyToken()
            }
        })
    }

    private fun callGYVerifyPhoneNum(token: String, processId: String, phoneNum: String) {
        GYHelper.verifyPhoneNumber(token, processId, phoneNum, object : GyCallBack {
            // Success and failure both report the response and then cancel, so the token request
            // is released either way.
            override fun onSuccess(response: GYResponse?) {
                reportResponse(response)
                GYHelper.cancelGetVerifyToken()
            }

            override fun onFailed(response: GYResponse?) {
                reportResponse(response)
                GYHelper.cancelGetVerifyToken()
            }

        })
    }

    private fun startAuthentication(phoneNum: String) {
        OneKeyLoginManager.getInstance().startAuthentication(phoneNum,object : AuthenticationExecuteListener {
            override fun authenticationRespond(code: Int, responseData: String?) {
                // Only code 2000 is reported; every other code is dropped.
                if(code==2000){
                   reportResponse(responseData)
                }
            }
        })
    }

    private fun isCanCheck(): Boolean {
        // isSingleCard returns true, so this lets every check proceed.
        if (!isSingleCard()) {
            return false
        }
        return true
    }


    private fun reportResponse(gyResponse: GYResponse?) {
        if (gyResponse == null) {
            return
        }
        // The whole GYResponse is serialized with Gson, and createSignature runs after the request
        // is built and before it is sent.
        val json = GsonWrapper.toJson(gyResponse)
        val req = VerifyPhoneNumReq(json)
        req.createSignature()
        ApiClient.call(
            ApiClient.getService(CommonApi::class.java).verifyPhoneNum(req),
            ApiSubscriber(object : ApiCallback<ApiResponse<Void>> {
                override fun onSuccess(data: ApiResponse<Void>) {

                }
            })
        )
    }

    private fun reportResponse(response: String?) {
        // TextUtils.isEmpty treats null as empty, so the !! below is reached only with text.
        if(TextUtils.isEmpty(response))return
        ApiClient.call(
            ApiClient.getService(CommonApi::class.java).cLVerifyPhoneNum(CLAKeyLoginReq(response!!)),
            ApiSubscriber(object : ApiCallback<ApiResponse<Void>> {
                override fun onSuccess(data: ApiResponse<Void>) {

                }
            })
        )
    }

    private fun isSingleCard(): Boolean {
        return true
    }
}
