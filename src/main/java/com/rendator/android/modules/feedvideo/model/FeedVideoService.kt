/*
 * Declares the Retrofit endpoints for feed videos: reporting, following, fetching the feed,
 * counting a view and sponsoring. Each returns an RxJava Observable of ApiResponse, so no request
 * is sent until it is subscribed, for example through ApiClient.call. Every method sets a custom
 * Domain-Name header, and doFollow also sets Need-Login.
 */
package com.rendator.android.modules.feedvideo.model

import com.google.gson.JsonObject
import com.rendator.android.modules.feedvideo.model.info.DoFollowResp
import com.rendator.android.modules.feedvideo.model.info.FeedVideoInfo
import com.rendator.android.modules.feedvideo.model.info.SponsorTopicInfo
import com.rendator.android.modules.feedvideo.model.req.FeedVideoReq
import com.rendator.common.network.api.internal.ApiResponse
import com.rendator.support.data.model.info.PageInfo
import io.reactivex.Observable
import retrofit2.http.Body
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.Headers
import retrofit2.http.POST

interface FeedVideoService {
    @FormUrlEncoded
    @Headers("Domain-Name:NEW_URL")
    @POST("/jd059/dislike/topic")
    fun complaintVideo(@Field("topicId") topicId: String): Observable<ApiResponse<JsonObject>>

    /**
     * The followed user's id is sent under the form key "foll_followed".
     */
    @FormUrlEncoded
    @Headers("Domain-Name:NEW_URL", "Need-Login:needLogin")
    @POST("/ba037/follow/dofollow")
    fun doFollow(@Field("foll_followed") followedId: String): Observable<ApiResponse<DoFollowResp>>

    /**
     * The request object is sent as the body through the Retrofit converter, so this method is not
     * form encoded. The page carries a list of FeedVideoInfo.
     */
    @Headers("Domain-Name:NEW_URL")
    @POST("/ma088/as/video/feed")
    fun getFeedVideos(@Body req: FeedVideoReq): Observable<ApiResponse<PageInfo<List<FeedVideoInfo>>>>

    @FormUrlEncoded
    @Headers("Domain-Name:NEW_URL")
    @POST("/ma088/as/video/view")
    fun reportViewVideo(@Field("topicId") topicId: String): Observable<ApiResponse<JsonObject>>

    /**
     * This endpoint takes the form key "topic_id", unlike the "topicId" used by the other topic
     * calls.
     */
    @FormUrlEncoded
    @Headers("Domain-Name:NEW_URL")
    @POST("/aa039/topic/sponsor")
    fun sponsorTopic(@Field("topic_id") topicId: String): Observable<ApiResponse<SponsorTopicInfo>>
}
