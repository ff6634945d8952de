package com.rendator.android.modules.splash.model;

import com.rendator.common.network.api.internal.ApiResponse;

import io.reactivex.e_2;

import retrofit2.b.k;
import retrofit2.b.o;

public interface AdService {
    @k(a = "Domain-Name:NORMAL")
    @o(a = "/v1/popup/info")
    e_2<ApiResponse<AdInfo>> getAdInfo();
}
