/*
 * Retrofit declarations for orders: taker applications, order details and updates, cancelling and
 * confirming, feedback and remarks, freight estimates, courier calls and thank-you video lists.
 * Most methods take their endpoint as a @Url argument, so the caller decides the path or full URL;
 * the rest post to fixed relative paths. Every response is wrapped in BaseResponse, and the
 * BaseResponse<Any> calls leave the data payload untyped.
 */
package com.rendator.android.network.api3

import com.rendator.android.netdata.basedata.BaseResponse
import com.rendator.android.netdata.giver.CourierReq
import com.rendator.android.netdata.order.CheckApplyStatusResp
import com.rendator.android.netdata.order.CreateOrderResp
import com.rendator.android.netdata.order.EstimateFreightResp
import com.rendator.android.netdata.order.OrderDetailBean
import com.rendator.android.netdata.order.OrderTakerListBean
import com.rendator.android.netdata.order.PreOrderInfoResp
import com.rendator.android.netdata.orderreview.OrderTopicInfoBean
import com.rendator.android.netdata.taker.ApplySuccess
import com.rendator.android.netdata.thank.GetTksCardListResp
import com.rendator.android.netdata.thank.MineThxListResp
import com.rendator.android.netdata.thank.ThxVideoListReq
import com.rendator.android.netdata.thank.ThxVideoResp
import com.rendator.android.network.req.ApplyReq
import com.rendator.android.network.req.CancelOrderReq
import com.rendator.android.network.req.CheckApplyStatusReq
import com.rendator.android.network.req.CreateOrderReq
import com.rendator.android.network.req.EstimateFreightReq
import com.rendator.android.network.req.OrderFeedbackReq
import com.rendator.android.network.req.OrderInfoReq
import com.rendator.android.network.req.OrderRemarkReq
import com.rendator.android.network.req.OrderTakerListReq
import com.rendator.android.network.req.OrderTopicInfoReq
import com.rendator.android.network.req.PreOrderInfoReq
import com.rendator.android.network.req.PublishTksReq
import com.rendator.android.network.req.SelfSendReq
import io.reactivex.Observable
import retrofit2.http.Body
import retrofit2.http.POST
import retrofit2.http.Url

interface OrderApi {

    @POST
    fun applyTaker(@Url url: String, @Body req: ApplyReq): Observable<BaseResponse<ApplySuccess>>

    @POST
    fun getOrderTopicInfo(@Url url: String, @Body req: OrderTopicInfoReq): Observable<BaseResponse<OrderTopicInfoBean>>

    /**
     * The path is sent with this exact casing; the capital T differs from the other v1/topics
     * paths.
     */
    @POST("v1/Topics/estimateFreight")
    fun estimateFreight(@Body req: EstimateFreightReq): Observable<BaseResponse<EstimateFreightResp>>

    /**
     * updateOrderInfo, getOrderDetail and confirmOrder all post OrderInfoReq, so only the URL from
     * the caller tells them apart.
     */
    @POST
    fun updateOrderInfo(@Url url: String, @Body req: OrderInfoReq): Observable<BaseResponse<Any>>

    @POST
    fun cancelOrder(@Url url: String, @Body req: CancelOrderReq): Observable<BaseResponse<Any>>

    @POST("orders/Feedback/saveFeedback")
    fun saveFeedback(@Body req: OrderFeedbackReq): Observable<BaseResponse<Any>>

    @POST
    fun getOrderDetail(@Url url: String, @Body req: OrderInfoReq): Observable<BaseResponse<OrderDetailBean>>

    @POST("v1/topics/topicOrderDetail")
    fun getPreOrderInfo(@Body req: PreOrderInfoReq): Observable<BaseResponse<PreOrderInfoResp>>

    /**
     * This uses the same path as UserApi2.postBidTopic, but with different request and response
     * types.
     */
    @POST("topic/bidtopic")
    fun bidTopic(@Body req: CreateOrderReq): Observable<BaseResponse<CreateOrderResp>>

    @POST
    fun getOrderTakerList(@Url url: String, @Body req: OrderTakerListReq): Observable<BaseResponse<OrderTakerListBean>>

    /**
     * This shares ThxVideoListReq and MineThxListResp with getMyFavVideos, so changing either
     * class affects both lists.
     */
    @POST
    fun getMineThxList(@Url url: String, @Body req: ThxVideoListReq): Observable<BaseResponse<MineThxListResp>>

    @POST
    fun publishTks(@Url url: String, @Body req: PublishTksReq): Observable<BaseResponse<ThxVideoResp>>

    @POST
    fun getTksCardList(@Url url: String): Observable<BaseResponse<GetTksCardListResp>>

    @POST
    fun confirmOrder(@Url url: String, @Body req: OrderInfoReq): Observable<BaseResponse<Any>>

    @POST("v1/order/savecallcourier")
    fun saveCourierCall(@Body req: CourierReq): Observable<BaseResponse<Any>>

    /**
     * This is the fixed-path call that reuses the thank-you list request and response types.
     */
    @POST("v1/mine/my_fav_videos_lst")
    fun getMyFavVideos(@Body req: ThxVideoListReq): Observable<BaseResponse<MineThxListResp>>

    @POST
    fun selfSend(@Url url: String, @Body req: SelfSendReq): Observable<BaseResponse<Any>>

    @POST
    fun saveOrderRemark(@Url url: String, @Body req: OrderRemarkReq): Observable<BaseResponse<Any>>

    @POST
    fun checkApplyStatus(@Url url: String, @Body req: CheckApplyStatusReq): Observable<BaseResponse<CheckApplyStatusResp>>
}
