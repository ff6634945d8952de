/*
 * Retrofit interface whose getAdInfo sends a bodyless POST to /v1/popup/info and emits the wrapped
 * AdInfo as an RxJava Observable.
 */
package com.rendator.android.modules.splash.model;

import com.rendator.common.network.api.internal.ApiResponse;

import io.reactivex.Observable;

import retrofit2.http.Headers;
import retrofit2.http.POST;

public interface AdService {
    @Headers("Domain-Name:NORMAL")
    @POST("/v1/popup/info")
    Observable<ApiResponse<AdInfo>> getAdInfo();
}
