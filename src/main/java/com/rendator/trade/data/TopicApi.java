/*
 * Retrofit endpoints for paged waterfall feeds; each returns an RxJava Observable of ApiResponse
 * wrapping a PageInfo of raw JsonArray items and sends the Domain-Name header with value NEW_URL.
 */
package com.rendator.trade.data;

import com.google.gson.JsonArray;
import com.rendator.common.network.api.internal.ApiResponse;
import com.rendator.support.data.model.info.PageInfo;
import com.rendator.android.network.req.MainPageFilterReq;

import io.reactivex.Observable;

import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.Headers;
import retrofit2.http.POST;

public interface TopicApi {

    @Headers(value = {"Domain-Name:NEW_URL"})
    @POST("/ma084/as/index/cate/v2")
    Observable<ApiResponse<PageInfo<JsonArray>>> getWaterFallByFilter(@Body MainPageFilterReq data);

    /**
     * Form-encoded variant taking a page number and a source string instead of a filter request
     * body.
     */
    @Headers(value = {"Domain-Name:NEW_URL"})
    @FormUrlEncoded
    @POST("/ma085/as/getWaterFall")
    Observable<ApiResponse<PageInfo<JsonArray>>> getWaterFall(@Field(value = "pageNum") int pageNum,@Field("source") String source);
}
