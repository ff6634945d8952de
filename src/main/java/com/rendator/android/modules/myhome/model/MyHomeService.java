/*
 * Retrofit interface for the my-home endpoints; every call is a POST that returns an RxJava
 * Observable wrapping an ApiResponse. Most calls send a MyHomeReq object as the JSON body, while
 * footprint, getTradeEvaluationInfo and getIMReminderMessage send form fields. The Domain-Name and
 * Need-Login header values are sent exactly as written on each method.
 */
package com.rendator.android.modules.myhome.model;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.rendator.android.netdata.FollowedResp;
import com.rendator.android.modules.myhome.model.info.MyInfo;
import com.rendator.android.modules.myhome.model.info.TradeEvaluationInfo;
import com.rendator.common.network.api.internal.ApiResponse;
import com.rendator.support.data.model.info.PageInfo;

import io.reactivex.Observable;

import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.Headers;
import retrofit2.http.POST;

public interface MyHomeService {

    @Headers({"Domain-Name:NORMAL", "Need-Login:needLogin"})
    @POST("/v1/like/topics")
    Observable<ApiResponse<JsonObject>> likeCommodity(@Body MyHomeReq.LikeCommodityReq req);


    @Headers("Domain-Name:JIBZ")
    @POST("/ba037/mine/setUserBackgroundImg")
    Observable<ApiResponse<MyHomeResp.SetBackgroundResp>> setBackgroundImage(@Body MyHomeReq.SetBackgroundReq backgroundReq);

    @Headers({"Domain-Name:NEW_URL", "Need-Login:needLogin"})
    @POST("/ba037/follow/dofollow")
    Observable<ApiResponse<FollowedResp>> follow(@Body MyHomeReq.FollowReq followReq);

    /**
     * The feed comes back as a page of raw JsonArray, the input type that
     * DynamicModelFactory.convert takes.
     */
    @Headers("Domain-Name:JIBZ")
    @POST("/jc029/user/feed")
    Observable<ApiResponse<PageInfo<JsonArray>>> getFeed(@Body MyHomeReq.FeedReq feedReq);

    @Headers("Domain-Name:JIBZ")
    @POST("/ba037/v2/mine/index")
    Observable<ApiResponse<MyInfo>> getMyInfo(@Body MyHomeReq.MyInfoReq myInfoReq);


    @Headers("Domain-Name:JIBZ")
    @POST("/ba037/mine/topics")
    Observable<ApiResponse<MyHomeResp.PublishedCommodityResp>> getPublishedCommodities(@Body MyHomeReq.PublishedCommodityReq publishedCommodityReq);

    /**
     * Form-encoded, so topicId and userId go as form parameters rather than a JSON body.
     */
    @FormUrlEncoded
    @POST("/ba037/visit/view")
    @Headers("Domain-Name:JIBZ")
    Observable<ApiResponse<JsonObject>> footprint(@Field("topicId") String topicId,
                                                  @Field("userId") String userId);

    @FormUrlEncoded
    @POST("/ba040/evaluation/count")
    @Headers({"Domain-Name:JIBZ"})
    Observable<ApiResponse<TradeEvaluationInfo>> getTradeEvaluationInfo(@Field("userId") String userId);

    /**
     * This path has no leading slash and no Domain-Name header, so Retrofit resolves it against
     * the base URL's own path instead of the host root.
     */
    @FormUrlEncoded
    @POST(value = "v1/riskcontrol/imevent")
    Observable<ApiResponse<JsonObject>> getIMReminderMessage(@Field("userId") String userId);

}
