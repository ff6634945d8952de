/*
 * Retrofit declarations for user profiles: info lookup, viewers and newcomers, follow lists,
 * profile edits, user topics, addresses, following and topic bids. Most endpoints come from the
 * caller through @Url, and every response is wrapped in BaseResponse. The four set calls share
 * EditResult as their payload.
 */
package com.rendator.android.network.api3

import com.rendator.android.netdata.FollowedResp
import com.rendator.android.netdata.address.AddressIndexResp
import com.rendator.android.netdata.basedata.BaseResponse
import com.rendator.android.netdata.follow.FollowListBean
import com.rendator.android.netdata.personal.BidTopicReq
import com.rendator.android.netdata.personal.BidTopicResp
import com.rendator.android.netdata.personal.EditResult
import com.rendator.android.netdata.personal.FollowListReq
import com.rendator.android.netdata.personal.FollowReq
import com.rendator.android.netdata.personal.InfoReq
import com.rendator.android.netdata.personal.NewUserTopic
import com.rendator.android.netdata.personal.SetAvatarReq
import com.rendator.android.netdata.personal.SetNameReq
import com.rendator.android.netdata.personal.SetProfileReq
import com.rendator.android.netdata.personal.UserInformation
import com.rendator.android.netdata.personal.UserTopicReq
import com.rendator.android.netdata.personal.UserTopics
import com.rendator.android.netdata.personal.Viewers
import com.rendator.android.netdata.personal.VisitReq
import com.rendator.android.netdata.personal.VisitSettingReq
import com.rendator.android.network.req.UserAddressReq
import io.reactivex.Observable
import retrofit2.http.Body
import retrofit2.http.POST
import retrofit2.http.Url

interface UserApi2 {

    @POST
    fun getUserInfo(@Url url: String, @Body req: InfoReq): Observable<BaseResponse<UserInformation>>

    @POST
    fun getViewers(@Url url: String, @Body req: VisitReq): Observable<BaseResponse<Viewers>>

    /**
     * getNewComerList and postBidTopic are the two calls here with fixed paths.
     */
    @POST("user/newComerListV2")
    fun getNewComerList(@Body req: VisitReq): Observable<BaseResponse<NewUserTopic>>

    /**
     * getFollowList and getFollowListPage have identical signatures, so only the URL from the
     * caller distinguishes them.
     */
    @POST
    fun getFollowList(@Url url: String, @Body req: FollowListReq): Observable<BaseResponse<FollowListBean>>

    @POST
    fun getFollowListPage(@Url url: String, @Body req: FollowListReq): Observable<BaseResponse<FollowListBean>>

    @POST
    fun setAvatar(@Url url: String, @Body req: SetAvatarReq): Observable<BaseResponse<EditResult>>

    @POST
    fun setName(@Url url: String, @Body req: SetNameReq): Observable<BaseResponse<EditResult>>

    @POST
    fun setProfile(@Url url: String, @Body req: SetProfileReq): Observable<BaseResponse<EditResult>>

    @POST
    fun setVisitSetting(@Url url: String, @Body req: VisitSettingReq): Observable<BaseResponse<EditResult>>

    @POST
    fun getUserTopics(@Url url: String, @Body req: UserTopicReq): Observable<BaseResponse<UserTopics>>

    /**
     * The payload is the nested AddressIndexResp.DataBean, not AddressIndexResp itself.
     */
    @POST
    fun getUserAddress(@Url url: String, @Body req: UserAddressReq): Observable<BaseResponse<AddressIndexResp.DataBean>>

    /**
     * FollowReq here is the personal package class, distinct from the group-buy FollowReq used by
     * GroupBuyApi.followUser.
     */
    @POST
    fun followUser(@Url url: String, @Body req: FollowReq): Observable<BaseResponse<FollowedResp>>

    /**
     * This uses the same path as OrderApi.bidTopic, but declares BidTopicReq and BidTopicResp
     * instead.
     */
    @POST("topic/bidtopic")
    fun postBidTopic(@Body req: BidTopicReq): Observable<BaseResponse<BidTopicResp>>
}
