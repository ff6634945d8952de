package com.rendator.trade.data;

import com.google.gson.JsonArray;
import com.rendator.common.network.api.internal.ApiResponse;
import com.rendator.support.data.model.info.PageInfo;
import com.rendator.trade.data.waterfall.WaterFallFilterReq;

import io.reactivex.e_2;

import retrofit2.b.o;
import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.Headers;

public interface TopicApi {

    /**
     * The filter request is sent as the body.
     */
    @Headers(value = {"Domain-Name:NEW_URL"})
    @o(a = "/ma084/as/index/cate/v2")
    e_2<ApiResponse<PageInfo<JsonArray>>> getWaterFallByFilter(@Body WaterFallFilterReq data);

    /**
     * pageNum and source are sent as form fields, which is why this call is form-encoded.
     */
    @Headers(value = {"Domain-Name:NEW_URL"})
    @FormUrlEncoded
    @o(a = "/ma085/as/getWaterFall")
    e_2<ApiResponse<PageInfo<JsonArray>>> getWaterFall(@Field(value = "pageNum") int pageNum,@Field("source") String source);
}
