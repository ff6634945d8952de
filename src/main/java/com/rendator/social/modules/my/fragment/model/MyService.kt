/*
 * Retrofit API whose bodyless POST fetches the page's MyInfo, wrapped in ApiResponse and delivered
 * as an RxJava Observable.
 */
package com.rendator.social.modules.my.fragment.model

import com.rendator.common.network.api.internal.ApiResponse
import com.rendator.social.modules.my.fragment.model.info.MyInfo

import io.reactivex.Observable

import retrofit2.http.Headers
import retrofit2.http.POST

interface MyService {
    @POST("/bc037/mine")
    @Headers("Domain-Name:JIBZ")
    fun getMyInfo(): Observable<ApiResponse<MyInfo>>
}
