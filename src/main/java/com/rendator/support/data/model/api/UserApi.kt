/*
 * Declares Retrofit endpoints for captcha checks, SMS codes and logins. Each returns an RxJava
 * Observable of ApiResponse, so nothing is sent until a caller subscribes, and every call carries
 * the same Domain-Name header.
 */
package com.rendator.support.data.model.api

import com.rendator.common.network.api.internal.ApiResponse
import com.rendator.support.data.model.info.CheckSmsInfo
import com.rendator.support.data.model.info.LoginInfo
import com.rendator.support.data.model.info.UuidInfo
import com.rendator.support.netreq.AKeyLoginReq
import com.rendator.support.netreq.CLAKeyLoginReq
import com.rendator.support.netreq.EncryptPhoneNumLoginReq
import com.rendator.support.netreq.EncryptWeiXinLoginReq
import io.reactivex.Observable
import retrofit2.http.Body
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.Headers
import retrofit2.http.POST

interface UserApi {
    /**
     * Kotlin's default argument sends captchaVendor=1 when callers omit vendor.
     */
    @POST("/ba037/common/captcha/verify")
    @FormUrlEncoded
    @Headers("Domain-Name:JIBZ")
    fun verifyShumei(
        @Field("deviceId") deviceId: String,
        @Field("rid") rid: String,
        @Field("mobile") mobile: String,
        @Field("captchaVendor") vendor: String = "1"
    ): Observable<ApiResponse<UuidInfo>>


    /**
     * The reply is typed Void, so only the ApiResponse envelope is read.
     */
    @POST("/ba037/smscode/v2")
    @FormUrlEncoded
    @Headers("Domain-Name:JIBZ")
    fun sendVerifyCode(@Field("uuid") uuid: String): Observable<ApiResponse<Void>>

    @POST("/ba037/common/captcha/check")
    @FormUrlEncoded
    @Headers("Domain-Name:JIBZ")
    fun getVerifyCode(
        @Field("deviceId") deviceId: String,
        @Field("mobile") mobile: String
    ): Observable<ApiResponse<CheckSmsInfo>>

    @POST("/ba037/v2/users/login")
    @Headers("Domain-Name:JIBZ")
    fun loginByMobile(@Body req: EncryptPhoneNumLoginReq): Observable<ApiResponse<LoginInfo>>

    /**
     * Overloaded below by body type: AKeyLoginReq posts to the v1 path, CLAKeyLoginReq to the
     * one-key path.
     */
    @POST("/ba037/v1/gy/login")
    @Headers("Domain-Name:JIBZ")
    fun loginByAKey(@Body req: AKeyLoginReq): Observable<ApiResponse<LoginInfo>>

    @POST("/ba037/v2/users/login")
    @Headers("Domain-Name:JIBZ")
    fun loginByWX(@Body req: EncryptWeiXinLoginReq): Observable<ApiResponse<LoginInfo>>

    @POST("/ba037/v2/one/key/login")
    @Headers("Domain-Name:JIBZ")
    fun loginByAKey(@Body req: CLAKeyLoginReq): Observable<ApiResponse<LoginInfo>>
}
