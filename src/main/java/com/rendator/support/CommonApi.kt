package com.rendator.support

import com.rendator.common.network.api.internal.ApiResponse
import com.rendator.support.netreq.CLAKeyLoginReq
import com.rendator.support.netreq.VerifyPhoneNumReq

import io.reactivex.Observable

import retrofit2.http.Body
import retrofit2.http.Headers
import retrofit2.http.POST

/**
 * <pre>
 * 公共的api
 * </pre>
 */

interface CommonApi {

    /**
     * 验证成功的手机号
     */
    @Headers("Domain-Name:JIBZ")
    @POST("/ba037/v2/verify/token")
    fun cLVerifyPhoneNum(@Body req: CLAKeyLoginReq):Observable<ApiResponse<Void>>

    /**
     * 验证成功的手机号
     */
    @Headers("Domain-Name:JIBZ")
    @POST("/ba037/v1/verify/gy/token")
    fun verifyPhoneNum(@Body req: VerifyPhoneNumReq):Observable<ApiResponse<Void>>



}
