/*
 * Each function builds a request, calls one userService method and returns the Observable that
 * applyBaseResponse makes of it. Some values are filled in here rather than by the caller:
 * bidTopic adds the user id DataCenter holds at the moment of the call, viewerList always asks for
 * 20 per page and newUserTopicList for 10, and userAddress defaults to page 1 of 20.
 * newUserTopicList uses the same VisitReq as viewerList but passes no URL. doFollow's location
 * defaults to an empty string, though null may still be passed explicitly.
 */
package com.rendator.android.network.api2

import com.rendator.android.netdata.FollowedResp
import com.rendator.android.netdata.address.AddressIndexResp
import com.rendator.android.netdata.follow.FollowListBean
import com.rendator.android.netdata.personal.BidTopicReq
import com.rendator.android.netdata.personal.BidTopicResp
import com.rendator.android.netdata.personal.EditResult
import com.rendator.android.netdata.personal.FollowListReq
import com.rendator.android.netdata.personal.FollowReq
import com.rendator.android.netdata.personal.NewUserTopic
import com.rendator.android.netdata.personal.SetProfileReq
import com.rendator.android.netdata.personal.UserTopicReq
import com.rendator.android.netdata.personal.UserTopics
import com.rendator.android.netdata.personal.Viewers
import com.rendator.android.netdata.personal.VisitReq
import com.rendator.android.network.ApiClient2
import com.rendator.android.network.ResponseTransformers.applyBaseResponse
import com.rendator.android.network.api.ApiEndpoints
import com.rendator.android.network.req.UserAddressReq
import com.rendator.support.data.DataCenter

import io.reactivex.Observable

/**
 * User calls: follow, follow lists, visitors, profile text, addresses, the user's topics and
 * bidding, through ApiClient2's userService.
 */
object UserModel {

  /**
   * The service is looked up through ApiClient2.getInstance() on each access and is never stored.
   */
  private val userService get() = ApiClient2.getInstance().userService

  /** 出价；checkStatus 为下单前的选中情况 */
  fun bidTopic(topicId: String, bidPrice: Int, couponId: String, checkStatus: Int): Observable<BidTopicResp> =
    userService.postBidTopic(BidTopicReq(topicId, bidPrice, couponId, DataCenter.getUserId(), checkStatus))
      .applyBaseResponse()

  /** 关注用户，location 为入口 */
  fun doFollow(userId: String, location: String? = ""): Observable<FollowedResp> =
    userService.followUser(ApiEndpoints.doFollow, FollowReq(userId, location)).applyBaseResponse()

  /** 修改简介 */
  fun editIntroduction(content: String): Observable<EditResult> =
    userService.setProfile(ApiEndpoints.mineSetUserProfile, SetProfileReq(content)).applyBaseResponse()

  /** 用户关注的人 */
  fun followUserList(userId: String, page: Int): Observable<FollowListBean> =
    userService.getFollowList(ApiEndpoints.followedList, FollowListReq(userId, page)).applyBaseResponse()

  /** 关注用户的人 */
  fun followedUserList(userId: String, page: Int): Observable<FollowListBean> =
    userService.getFollowListPage(ApiEndpoints.myFollowers, FollowListReq(userId, page)).applyBaseResponse()

  /** 我的访客 */
  fun viewerList(page: Int): Observable<Viewers> =
    userService.getViewers(ApiEndpoints.visitViewers, VisitReq(page, 20)).applyBaseResponse()

  /** 新人专区的话题 */
  fun newUserTopicList(page: Int): Observable<NewUserTopic> =
    userService.getNewComerList(VisitReq(page, 10)).applyBaseResponse()

  /** 用户的收货地址 */
  fun userAddress(page: Int = 1, pageSize: Int = 20): Observable<AddressIndexResp.DataBean> =
    userService.getUserAddress(ApiEndpoints.queryUserAddress, UserAddressReq(page, pageSize)).applyBaseResponse()

  /** 用户发布的话题 */
  fun userTopic(req: UserTopicReq): Observable<UserTopics> =
    userService.getUserTopics(ApiEndpoints.mineTopics, req).applyBaseResponse()

  /**
   * Holds a second name for userTopic; get builds no request of its own and returns exactly what
   * userTopic(req) returns.
   */
  object RecommendUserApi {
    fun get(req: UserTopicReq) = userTopic(req)
  }
}
