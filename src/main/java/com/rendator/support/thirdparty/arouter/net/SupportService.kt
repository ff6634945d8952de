/*
 * Declares a Retrofit endpoint that form-posts a user id and returns an RxJava Observable of the
 * wrapped merchant-status reply.
 */
package com.rendator.support.thirdparty.arouter.net

import com.rendator.common.network.api.internal.ApiResponse
import com.rendator.support.thirdparty.arouter.net.model.UserIsMerchantBean
import io.reactivex.Observable
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.Headers
import retrofit2.http.POST

interface SupportService {

    /**
     * 查询用户是否为商家
     */
    @Headers("Domain-Name:JIBZ")
    @FormUrlEncoded
    @POST("/ia077/judge/is/merchant")
    fun userIsMerchant(@Field("userId") userId: String): Observable<ApiResponse<UserIsMerchantBean>>

}
