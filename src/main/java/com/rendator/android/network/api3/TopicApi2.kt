/*
 * Retrofit declarations for topic content: details, bids, takers, reductions, comments and child
 * comments, hashtags, collections, the main water-fall feed, and deletions. Most calls take their
 * endpoint from the caller through @Url, and a few post to fixed relative paths. Every result
 * comes wrapped in BaseResponse.
 */
package com.rendator.android.network.api3

import com.rendator.android.netdata.MainWaterFallResp
import com.rendator.android.netdata.available.AvailableIndexBean
import com.rendator.android.netdata.basedata.BaseResponse
import com.rendator.android.netdata.collect.CollectTopicListBean
import com.rendator.android.netdata.comment.CommentChildListBean
import com.rendator.android.netdata.detail.BidsResp
import com.rendator.android.netdata.detail.CommentsBean
import com.rendator.android.netdata.detail.HashtagResp
import com.rendator.android.netdata.detail.NewTopicDetailResp
import com.rendator.android.netdata.detail.ReduceResp
import com.rendator.android.netdata.detail.TakerResp
import com.rendator.android.netdata.order.bid.BidListBean
import com.rendator.android.network.req.AvailableTopicReq
import com.rendator.android.network.req.BidListReq
import com.rendator.android.network.req.BidsReq
import com.rendator.android.network.req.CancelCollectReq
import com.rendator.android.network.req.CancelTopicReq
import com.rendator.android.network.req.CommentListReq
import com.rendator.android.network.req.DeleteUserTrackReq
import com.rendator.android.network.req.DeleteVideosReq
import com.rendator.android.network.req.ListReq
import com.rendator.android.network.req.MainPageFilterReq
import com.rendator.android.network.req.RePostDelReq
import com.rendator.android.network.req.ReduceReq
import com.rendator.android.network.req.TakerReq
import com.rendator.android.network.req.TopicDetailReq
import com.rendator.android.network.req.WaterFallReq
import io.reactivex.Observable
import retrofit2.http.Body
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST
import retrofit2.http.Url

interface TopicApi2 {

    @POST
    fun cancelTopic(@Url url: String, @Body req: CancelTopicReq): Observable<BaseResponse<Any>>

    /**
     * This overloads the fixed-path getTopicDetail below, and Kotlin chooses between them by
     * argument count. This version leaves the payload untyped, while the other parses
     * NewTopicDetailResp.
     */
    @POST
    fun getTopicDetail(@Url url: String, @Body req: TopicDetailReq): Observable<BaseResponse<Any>>

    @POST("v1/topics/detail")
    fun getTopicDetail(@Body req: TopicDetailReq): Observable<BaseResponse<NewTopicDetailResp>>

    @POST
    fun getBidList(@Url url: String, @Body req: BidListReq): Observable<BaseResponse<BidListBean>>

    /**
     * getMainPageFilter and getWaterFall both parse MainWaterFallResp and differ only in request
     * type and URL.
     */
    @POST
    fun getMainPageFilter(@Url url: String, @Body req: MainPageFilterReq): Observable<BaseResponse<MainWaterFallResp>>

    @POST
    fun cancelCollect(@Url url: String, @Body req: CancelCollectReq): Observable<BaseResponse<Any>>

    @POST
    fun getWaterFall(@Url url: String, @Body req: WaterFallReq): Observable<BaseResponse<MainWaterFallResp>>

    /**
     * getBids, getTaker and getReduces use fixed v1/topics paths instead of a caller-supplied URL.
     */
    @POST("v1/topics/bids")
    fun getBids(@Body req: BidsReq): Observable<BaseResponse<BidsResp>>

    @POST("v1/topics/taker")
    fun getTaker(@Body req: TakerReq): Observable<BaseResponse<TakerResp>>

    @POST("v1/topics/reduces")
    fun getReduces(@Body req: ReduceReq): Observable<BaseResponse<ReduceResp>>

    /**
     * CommentListReq here is network.req.CommentListReq, not the group-buy class of the same name,
     * and getChildComments posts the same type.
     */
    @POST
    fun getComments(@Url url: String, @Body req: CommentListReq): Observable<BaseResponse<CommentsBean>>

    @POST
    fun getChildComments(@Url url: String, @Body req: CommentListReq): Observable<BaseResponse<
        CommentChildListBean>>

    @FormUrlEncoded
    @POST
    fun getHashtags(@Url url: String, @Field("topicId") topicId: String): Observable<BaseResponse<HashtagResp>>

    @POST
    fun deleteUserTrack(@Url url: String, @Body req: DeleteUserTrackReq): Observable<BaseResponse<Any>>

    @POST
    fun deleteVideos(@Url url: String, @Body req: DeleteVideosReq): Observable<BaseResponse<Any>>

    /**
     * ListReq here is network.req.ListReq, which is distinct from the group-buy ListReq.
     */
    @POST
    fun getCollectTopicList(@Url url: String, @Body req: ListReq): Observable<BaseResponse<CollectTopicListBean>>

    @POST("campain/mooncakelist")
    fun getAvailableIndex(@Body req: AvailableTopicReq): Observable<BaseResponse<AvailableIndexBean>>

    @POST
    fun deleteRePost(@Url url: String, @Body req: RePostDelReq): Observable<BaseResponse<Any>>

}
