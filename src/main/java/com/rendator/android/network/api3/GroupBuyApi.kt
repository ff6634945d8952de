/*
 * Retrofit declarations for the group-buy flow: group and topic listings, comments, takers,
 * members, notice status, following, and the order, creation and payment calls. Each call posts a
 * request object as its @Body to a relative path, which is resolved against the Retrofit base URL.
 * Every method except joinGroup returns its result wrapped in BaseResponse.
 */
package com.rendator.android.network.api3

import com.rendator.android.netdata.basedata.BaseResponse
import com.rendator.android.netdata.groupbuy.CommentList
import com.rendator.android.netdata.groupbuy.CommentListReq
import com.rendator.android.netdata.groupbuy.FollowBean
import com.rendator.android.netdata.groupbuy.FollowReq
import com.rendator.android.netdata.groupbuy.GroupBuyOrderInfo
import com.rendator.android.netdata.groupbuy.GroupBuyOrderResult
import com.rendator.android.netdata.groupbuy.GroupBuyPage
import com.rendator.android.netdata.groupbuy.GroupPayCallbackResp
import com.rendator.android.netdata.groupbuy.GroupPayResp
import com.rendator.android.netdata.groupbuy.GroupTopicDetail
import com.rendator.android.netdata.groupbuy.ListReq
import com.rendator.android.netdata.groupbuy.MakeOrderReq
import com.rendator.android.netdata.groupbuy.MemberList
import com.rendator.android.netdata.groupbuy.NoticeCateReq
import com.rendator.android.netdata.groupbuy.NoticeStatus
import com.rendator.android.netdata.groupbuy.PinOrderReq
import com.rendator.android.netdata.groupbuy.TakerList
import com.rendator.android.netdata.groupbuy.TopicIdReq
import com.rendator.android.network.req.GroupPayCallbackReq
import com.rendator.android.network.req.GroupPayReq
import io.reactivex.Observable
import okhttp3.ResponseBody
import retrofit2.http.Body
import retrofit2.http.POST

interface GroupBuyApi {

    /**
     * ListReq here comes from the groupbuy package, not the network.req ListReq that TopicApi2
     * uses.
     */
    @POST("v1/topics/grouping")
    fun getGroupBuyList(@Body req: ListReq): Observable<BaseResponse<GroupBuyPage>>

    @POST("user/getNoticeStatus")
    fun getNoticeStatus(@Body req: NoticeCateReq): Observable<BaseResponse<NoticeStatus>>

    /**
     * Trailing slashes in paths like this one are sent exactly as written, so removing one changes
     * the request URL.
     */
    @POST("activitygroupping/orderInfo/")
    fun getPinOrderInfo(@Body req: PinOrderReq): Observable<BaseResponse<GroupBuyOrderInfo>>

    @POST("seckill/topic/get_comments_lst/")
    fun getCommentList(@Body req: CommentListReq): Observable<BaseResponse<CommentList>>

    @POST("topic/get_taker_lst")
    fun getTakerList(@Body req: TopicIdReq): Observable<BaseResponse<TakerList>>

    /**
     * This posts to a fixed path, while UserApi2.followUser takes its URL from the caller and uses
     * a different FollowReq class.
     */
    @POST("user/dofollow")
    fun followUser(@Body req: FollowReq): Observable<BaseResponse<FollowBean>>

    @POST("activitygroupping/makeOrder/")
    fun makeOrder(@Body req: MakeOrderReq): Observable<BaseResponse<GroupBuyOrderResult>>

    @POST("activitygroupping/create")
    fun createGroupPay(@Body req: GroupPayCallbackReq): Observable<BaseResponse<GroupPayCallbackResp>>

    @POST("activitygroupping/pay")
    fun payGroupOrder(@Body req: GroupPayReq): Observable<BaseResponse<GroupPayResp>>

    /**
     * PinOrderReq is shared with getPinOrderInfo and joinGroup, so a change to that class affects
     * all three requests.
     */
    @POST("activitygroupping/getMemberList/")
    fun getMemberList(@Body req: PinOrderReq): Observable<BaseResponse<MemberList>>

    @POST("activitygroupping/topicinfo")
    fun getGroupTopicDetail(@Body req: TopicIdReq): Observable<BaseResponse<GroupTopicDetail>>

    /**
     * This returns the raw body instead of BaseResponse, so callers must parse the response
     * themselves.
     */
    @POST("activitygroupping/joinGroup")
    fun joinGroup(@Body req: PinOrderReq):Observable<ResponseBody>

}
