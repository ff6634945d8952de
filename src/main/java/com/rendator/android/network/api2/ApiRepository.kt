/*
 * Gives the app one Kotlin object for calling the backend. Most public methods build a request,
 * usually a request object made from their arguments and often an endpoint path from ApiEndpoints.
 * They pass it to the shared commonService of ApiClient2 and return an RxJava Observable that has
 * gone through one of the ResponseTransformers extensions, which yields a typed model, a list, a
 * string or a bare Any. The object keeps no state of its own and looks up the client on each call.
 * postWithJson serializes its body itself with GsonManager and, when asked, puts a disk cache in
 * front of the network. Upload methods first fetch a token with getCosToken, and the block at the
 * end only forwards other call names to the main methods.
 */
package com.rendator.android.network.api2

import com.rendator.android.app.ShareApplication
import com.rendator.android.modules.feedvideo.model.info.FeedVideoInfo
import com.rendator.android.modules.myhome.model.info.TradeEvaluationInfo
import com.rendator.android.netdata.ArticleDetailResp
import com.rendator.android.netdata.DislikeReasonListResp
import com.rendator.android.netdata.FollowedResp
import com.rendator.android.netdata.GetGifResp
import com.rendator.android.netdata.HashTagWaterFallResp
import com.rendator.android.netdata.HashtagListResp
import com.rendator.android.netdata.LikeCommentResp
import com.rendator.android.netdata.MainWaterFallResp
import com.rendator.android.netdata.MyFavoritesWaterFallResp
import com.rendator.android.netdata.NavigationListResp
import com.rendator.android.netdata.PageTipsHash
import com.rendator.android.netdata.PushPopupStateResp
import com.rendator.android.netdata.ReportSuccess
import com.rendator.android.netdata.SponsorListResp
import com.rendator.android.netdata.UserTimeLineResp
import com.rendator.android.netdata.activity.RedPacketRainResultResp
import com.rendator.android.netdata.activity.RedPacketTotalGainsResp
import com.rendator.android.netdata.address.AddressAreaDataBean
import com.rendator.android.netdata.address.AreaCodeResp
import com.rendator.android.netdata.brand.BrandDataBean
import com.rendator.android.netdata.comment.AppEvaluationResp
import com.rendator.android.netdata.coupon.CouponListBean
import com.rendator.android.netdata.detail.CommentResponse
import com.rendator.android.netdata.detail.DanmakuResp
import com.rendator.android.netdata.detail.LikeTopicResp
import com.rendator.android.netdata.detail.MerchantTopicDetailResp
import com.rendator.android.netdata.detail.SponsorResp
import com.rendator.android.netdata.feed.FeedIdResp
import com.rendator.android.netdata.feed.FollowFeedItemBean
import com.rendator.android.netdata.feed.RecommendUsersRep
import com.rendator.android.netdata.flower.FlowerSignResp
import com.rendator.android.netdata.flower.TakeWaterReq
import com.rendator.android.netdata.flower.TakeWaterResp
import com.rendator.android.netdata.giver.CallTimeResp
import com.rendator.android.netdata.groupmoney.GroupMoneyUserInfoBean
import com.rendator.android.netdata.groupmoney.IsVerifyPhoneResp
import com.rendator.android.netdata.groupmoney.SmsCodeResp
import com.rendator.android.netdata.groupmoney.VerifyCodeResp
import com.rendator.android.netdata.hashtag.ArticleSaveResp
import com.rendator.android.netdata.hashtag.DetailRecommendResp
import com.rendator.android.netdata.hashtag.HashTagsResp
import com.rendator.android.netdata.hongtaok.PopularizeDetail
import com.rendator.android.netdata.index.JackPotInfoResp
import com.rendator.android.netdata.index.PublishGreetingResp
import com.rendator.android.netdata.index.RecommendHashTagListResp
import com.rendator.android.netdata.index.SimilarResp
import com.rendator.android.netdata.location.LocationResp
import com.rendator.android.netdata.order.AfterPayedResp
import com.rendator.android.netdata.order.FeedBackCategory
import com.rendator.android.netdata.order.FeedBackResp
import com.rendator.android.netdata.order.MineTopicListData
import com.rendator.android.netdata.order.TakerOrGiverResp
import com.rendator.android.netdata.order.giver.OrderGiverData
import com.rendator.android.netdata.pk.ChallengeResp
import com.rendator.android.netdata.pk.GetRoomInfoResp
import com.rendator.android.netdata.pk.JoinResp
import com.rendator.android.netdata.pk.PkGiveUpResp
import com.rendator.android.netdata.pk.RefuseResp
import com.rendator.android.netdata.popup.JumpInfoResp
import com.rendator.android.netdata.publish.CategoryRecommendResp
import com.rendator.android.netdata.publish.CheckImgResp
import com.rendator.android.netdata.publish.EanGoodsResp
import com.rendator.android.netdata.publish.ExpressCompanyResp
import com.rendator.android.netdata.publish.HashtagResp
import com.rendator.android.netdata.publish.PublishPriceResp
import com.rendator.android.netdata.publish.PublishResp
import com.rendator.android.netdata.publish.TagSearchResp
import com.rendator.android.netdata.publish.TopicInfoResp
import com.rendator.android.netdata.publish.TransferResp
import com.rendator.android.netdata.publish.TypeResp
import com.rendator.android.netdata.qrcode.QRResult
import com.rendator.android.netdata.search.AssociateKwResp
import com.rendator.android.netdata.search.RecommendKwResp
import com.rendator.android.netdata.search.SearchTopicResp
import com.rendator.android.netdata.search.SearchUserResp
import com.rendator.android.netdata.share.ShareInfoResp
import com.rendator.android.netdata.sharinggo.SharingGoIndexResp
import com.rendator.android.netdata.sharinggo.SharingGoOrdersResp
import com.rendator.android.netdata.sharinggo.SharingGoWinnerResp
import com.rendator.android.netdata.signin.RedPacketInfoResp
import com.rendator.android.netdata.signin.RedPacketList
import com.rendator.android.netdata.signin.RedPacketSignInResp
import com.rendator.android.netdata.taker.TopicApplyListResp
import com.rendator.android.netdata.theme.BannerHashTag
import com.rendator.android.netdata.theme.CheckReq
import com.rendator.android.netdata.theme.CheckResp
import com.rendator.android.netdata.theme.CodeResp
import com.rendator.android.netdata.theme.ComposeTopicReq
import com.rendator.android.netdata.theme.GardenAchivement
import com.rendator.android.netdata.theme.GardenSaveReq
import com.rendator.android.netdata.theme.InviteAuthReq
import com.rendator.android.netdata.theme.JoinedListReq
import com.rendator.android.netdata.theme.JoinedListResp
import com.rendator.android.netdata.theme.MyPostReq
import com.rendator.android.netdata.theme.MyPostResp
import com.rendator.android.netdata.theme.OthersReq
import com.rendator.android.netdata.theme.ShareTopicReq
import com.rendator.android.netdata.theme.ThemePage
import com.rendator.android.netdata.theme.ThemePageReq
import com.rendator.android.netdata.theme.ThemeSwitchReq
import com.rendator.android.netdata.theme.ThemeSwitchResp
import com.rendator.android.netdata.theme.TopicOperationReq
import com.rendator.android.netdata.theme.TopicSquareReq
import com.rendator.android.netdata.theme.UserListReq
import com.rendator.android.netdata.theme.UserListResp
import com.rendator.android.netdata.topic.ReadTimingResp
import com.rendator.android.netdata.update.CheckUpdateResp
import com.rendator.android.netdata.upload.CosTokenResp
import com.rendator.android.netdata.user.HomepageFeedResp
import com.rendator.android.netdata.user.MineIndexResp
import com.rendator.android.common2.ErrorHandler
import com.rendator.android.network.ApiClient2
import com.rendator.android.network.ResponseTransformers
import com.rendator.android.network.ResponseTransformers.applyArrayResponse
import com.rendator.android.network.ResponseTransformers.applyBaseResponse
import com.rendator.android.network.ResponseTransformers.applyJsonResponse
import com.rendator.android.network.ResponseTransformers.applyModelResponse
import com.rendator.android.network.ResponseTransformers.applyStringResponse
import com.rendator.android.network.ResponseTransformers.connectionCheck
import com.rendator.android.network.ResponseTransformers.schedulers
import com.rendator.android.network.api.ApiEndpoints
import com.rendator.android.network.req.AddHashtagReq
import com.rendator.android.network.req.AddressAreaReq
import com.rendator.android.network.req.AddressIdReq
import com.rendator.android.network.req.AddressIdsReq
import com.rendator.android.network.req.ApplyLikeReq
import com.rendator.android.network.req.AreaCodeReq
import com.rendator.android.network.req.ArticleSaveReq
import com.rendator.android.network.req.AssociateKwReq
import com.rendator.android.network.req.BrandReq
import com.rendator.android.network.req.CategoryRecommendReq
import com.rendator.android.network.req.CheckImgReq
import com.rendator.android.network.req.CheckUpdateReq
import com.rendator.android.network.req.CommentReq
import com.rendator.android.network.req.CouponListReq
import com.rendator.android.network.req.DanmakuReq
import com.rendator.android.network.req.DislikeReasonListReq
import com.rendator.android.network.req.EncryptTopicReq
import com.rendator.android.network.req.EvaluationReq
import com.rendator.android.network.req.ExpressCompanyReq
import com.rendator.android.network.req.DisLikeRecommendUserReq
import com.rendator.android.network.req.FeedSponsorReq
import com.rendator.android.network.req.FeedToppingReq
import com.rendator.android.network.req.FollowHashtagReq
import com.rendator.android.network.req.FollowedReq
import com.rendator.android.network.req.GetHotGifReq
import com.rendator.android.network.req.GethashtagTopicListReq
import com.rendator.android.network.req.GiveOrderListReq
import com.rendator.android.network.req.GroupMoneyCashReq
import com.rendator.android.network.req.GroupMoneyCodeReq
import com.rendator.android.network.req.GroupMoneyUserInfoReq
import com.rendator.android.network.req.GroupMoneyVerify
import com.rendator.android.network.req.HashTagReq
import com.rendator.android.network.req.HashTagsReq
import com.rendator.android.network.req.HashtagDetailRecommendReq
import com.rendator.android.network.req.HomepageFeedReq
import com.rendator.android.network.req.JackPotReq
import com.rendator.android.network.req.JumpInfoReq
import com.rendator.android.network.req.LikeCommentReq
import com.rendator.android.network.req.LikeTopicReq
import com.rendator.android.network.req.LocationReq
import com.rendator.android.network.req.MainContentReq
import com.rendator.android.network.req.MerchantTopicDetailReq
import com.rendator.android.network.req.MineGiverTaker
import com.rendator.android.network.req.MineTopicListReq
import com.rendator.android.network.req.MyFavoriteXiangWuReq
import com.rendator.android.network.req.OrderFeedback
import com.rendator.android.network.req.OrderInfoAfterPayReq
import com.rendator.android.network.req.OrderReviewReq
import com.rendator.android.network.req.OrderSelfPost
import com.rendator.android.network.req.OrderStatusReq
import com.rendator.android.network.req.PageNumReq
import com.rendator.android.network.req.PkChallengeReq
import com.rendator.android.network.req.PkGetRoomReq
import com.rendator.android.network.req.PkGiveUp
import com.rendator.android.network.req.PkJoinReq
import com.rendator.android.network.req.PkRefuseReq
import com.rendator.android.network.req.PkReviewFeedReq
import com.rendator.android.network.req.PopularizeReq
import com.rendator.android.network.req.PublishReq
import com.rendator.android.network.req.PushPopupStateReq
import com.rendator.android.network.req.RePostInfoReq
import com.rendator.android.network.req.RedPacketGetCashReq
import com.rendator.android.network.req.RedPacketRainResultReq
import com.rendator.android.network.req.RedPacketShareListReq
import com.rendator.android.network.req.RedPacketTotalGainsReq
import com.rendator.android.network.req.ReportDislikeReq
import com.rendator.android.network.req.SaveAddressReq
import com.rendator.android.network.req.SearchCityReq
import com.rendator.android.network.req.SearchContentReq
import com.rendator.android.network.req.SearchGifReq
import com.rendator.android.network.req.SearchTopicReq
import com.rendator.android.network.req.SearchUserReq
import com.rendator.android.network.req.ShareMarkReq
import com.rendator.android.network.req.ShareReq
import com.rendator.android.network.req.SharingGoLotteryReq
import com.rendator.android.network.req.SharingGoReceiveReq
import com.rendator.android.network.req.SimilarReq
import com.rendator.android.network.req.SponsorListReq
import com.rendator.android.network.req.SponsorReq
import com.rendator.android.network.req.SuggestPerson
import com.rendator.android.network.req.TagSearchReq
import com.rendator.android.network.req.TakerApplyReq
import com.rendator.android.network.req.TopicInfoReq
import com.rendator.android.network.req.TopicReq
import com.rendator.android.network.req.UserBgImageReq
import com.rendator.android.network.req.UserInfoReq
import com.rendator.android.network.req.UserReq
import com.rendator.android.network.req.UserTimelineReq
import com.rendator.android.network.req.WxPayCallbackReq
import com.rendator.android.network.req.WxPayPackageReq
import com.rendator.android.network.req.ZfbPayPackageReq
import com.rendator.android.common2.NotificationChecker
import com.rendator.common.basic.gson.GsonManager
import com.rendator.support.data.DataCenter
import com.rendator.support.data.model.info.PageInfo
import com.rendator.support.thirdparty.disk.DiskLruCacheHelper
import com.rendator.support.thirdparty.disk.LocalCacheUtils

import io.reactivex.Observable
import io.reactivex.ObservableTransformer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import java.io.IOException
import java.io.InputStream
import java.io.Serializable

import okhttp3.MediaType
import okhttp3.RequestBody
import okhttp3.ResponseBody

/**
 * A Kotlin object, so there is a single instance and no constructor. It has no fields, and each
 * method calls ApiClient2.getInstance() when it runs, so a client swapped out later is picked up
 * by the next call.
 */
object ApiRepository {

  /**
   * POST(json)
   * useCache 是使用缓存
   */
  private fun <P, R : Serializable> postWithJson(path: String, body: P, clazz: Class<R>, useCache: Boolean): Observable<R> {
    // The same JSON string is both the request body and part of the cache key, so two calls with
    // equal bodies to the same path share one cache entry.
    val json = GsonManager.modelToString(body)
    // The body is sent with a JSON content type and UTF-8 charset. The service method postRawBody
    // takes the path and this prebuilt body, so any JSON-posting endpoint can use this helper.
    val data = RequestBody.create(MediaType.parse("application/json;charset=UTF-8"), json)
    // applyJsonResponse needs the Class object because R is a generic type and cannot be named at
    // runtime inside this function. Callers pass values such as DanmakuResp::class.java.
    val resp = ApiClient2.getInstance()
      .commonService
      .postRawBody(path, data)
      .applyJsonResponse(clazz)
    // With useCache false the network observable is returned untouched and no disk cache is
    // created. In this file only getDanmaku passes true.
    if (!useCache) {
      // Every postWithJson caller except getDanmaku takes this early return.
      return resp
    }
    // Key hashing, building the helper and reading the stored entry all sit inside this try. If
    // one of them throws IOException, the method falls through to return the plain network
    // observable at the end.
    try {
      // The key is built from the body JSON, a colon and the path, then hashed for disk use. For
      // example, the same request object posted to two different paths gives two separate entries.
      val key = LocalCacheUtils.hashKeyForDisk(json + ":" + path)
      // A new cache helper is constructed on every cached call, with the application instance as
      // its context. Nothing about the cache is kept between calls.
      val cache = DiskLruCacheHelper(ShareApplication.getInstance())
      // A null result means nothing is stored under this key yet. When an entry exists, concat
      // emits it at once and only then subscribes to the network call. The network result passes
      // the filter only if equals says it differs from the stored object. Without an equals
      // override on R, two separately loaded objects are never equal, so the network result is
      // always emitted again and rewritten.
      val cacheResp = cache.getAsSerializable(key) as R?
      return if (cacheResp != null) {
        // 先发出缓存数据，网络数据与缓存不同时再发出并写入缓存
        Observable.concat(
          Observable.just(cacheResp),
          resp
            .observeOn(Schedulers.io())
            .filter { !it.equals(cacheResp) }
            .doOnNext { cache.put(key, it) }
            .observeOn(AndroidSchedulers.mainThread()))
      } else {
        // No stored entry: the single network result is written to disk on the io scheduler before
        // it is handed to the main thread, so the subscriber sees exactly one emission.
        resp.observeOn(Schedulers.io())
          .doOnNext { cache.put(key, it) }
          .observeOn(AndroidSchedulers.mainThread())

      }
    } catch (e: IOException) {
      // The exception is only printed and not passed on, so the caller still gets a working
      // observable, just without caching.
      e.printStackTrace()
    }
    // Reached when useCache is false is not the case, i.e. caching was asked for but reading the
    // cache threw IOException. The result is the same uncached observable as the early return.
    return resp
  }

  /**
   * The caller's BrandReq is sent unchanged to the brandRecommend path.
   */
  fun getBrandList(brandReq: BrandReq): Observable<BrandDataBean> {
    return ApiClient2.getInstance().commonService
      .getBrand(ApiEndpoints.brandRecommend, brandReq)
      .applyBaseResponse()
  }

  /**
   * OrderStatusReq gets its arguments in the order id, type, description, current user id, status,
   * which differs from this method's parameter order. The user id is read from DataCenter at call
   * time, not passed in. The return type is inferred from saveOrderLog.
   */
  fun updateOrderStatus(order_id: String, status: String?, type: Int?, description: String?) = ApiClient2.getInstance()
    .commonService
    .saveOrderLog(OrderStatusReq(order_id, type, description, DataCenter.getUserId(), status))
    .applyBaseResponse()

  /**
   * The request is a default-constructed CheckUpdateReq, so whatever it carries comes from its own
   * defaults, not from this call.
   */
  fun checkUpdate(): Observable<CheckUpdateResp> {
    return ApiClient2.getInstance().commonService
      .checkUpdate(CheckUpdateReq())
      .applyBaseResponse()
  }



  /**
   * applyArrayResponse makes the result a List, unlike the single-object applyBaseResponse used by
   * most methods here.
   */
  fun searchTags(name: String): Observable<List<TagSearchResp>> {
    return ApiClient2.getInstance().commonService
      .tagSearch(TagSearchReq(name))
      .applyArrayResponse()
  }

  /**
   * The caller's request goes to the topicList path.
   */
  fun getHashTags(req: HashTagsReq): Observable<HashTagsResp> {

    return ApiClient2.getInstance().commonService
      .getHashTags(ApiEndpoints.topicList, req)
      .applyBaseResponse()
  }

  /**
   * No declared return type: the result type follows from what getZfbPayPackage returns and from
   * applyBaseResponse.
   */
  fun getZfbPayPackage(req: ZfbPayPackageReq) = ApiClient2.getInstance().commonService
    .getZfbPayPackage(req)
    .applyBaseResponse()

  /**
   * Same shape as getZfbPayPackage, with a WxPayPackageReq and an inferred return type.
   */
  fun getWxPayPackage(req: WxPayPackageReq) = ApiClient2.getInstance().commonService
    .getWxPayPackage(req)
    .applyBaseResponse()

  /**
   * Both identifiers are passed straight to reportAlipayResult. The result is typed Any, so
   * callers only learn whether the call succeeded or failed.
   */
  fun queryPayResult(outTradeNo: String, tradeNo: Int): Observable<Any> {
    return ApiClient2.getInstance().commonService
      .reportAlipayResult(outTradeNo, tradeNo)
      .applyBaseResponse()
  }


  /**
   * The caller-built callback request is forwarded, and only success or error matters to the
   * subscriber.
   */
  fun reportWxPayCallback(req: WxPayCallbackReq): Observable<Any> {
    return ApiClient2.getInstance().commonService
      .wxPayCallback(req)
      .applyBaseResponse()
  }

  /**
   * 获取中国地址位置列表数据
   */
  fun getAddressAreaList(addressAreaReq: AddressAreaReq): Observable<AddressAreaDataBean> {
    // The request goes to the findAreasByParentAreaId path, so the caller's AddressAreaReq chooses
    // which level of areas comes back.
    return ApiClient2.getInstance().commonService
      .getAddressAreas(ApiEndpoints.findAreasByParentAreaId, addressAreaReq)
      .applyBaseResponse()
  }

  /**
   * Takes no input and returns the recommended keywords as a list.
   */
  fun getRecommendKeywords(): Observable<List<RecommendKwResp>> {
    return ApiClient2.getInstance().commonService
      .recommendKw()
      .applyArrayResponse()
  }

  /**
   * 综合搜索  关联搜索词
   */
  fun associateKeyword(kw: String): Observable<AssociateKwResp> {
    // The raw keyword is wrapped in AssociateKwReq. Nothing here trims it or rejects an empty
    // string.
    return ApiClient2.getInstance().commonService
      .associateKw(AssociateKwReq(kw))
      .applyBaseResponse()
  }

  /**
   * The caller's request is forwarded as-is.
   */
  fun searchTopics(searchTopicReq: SearchTopicReq): Observable<SearchTopicResp> {
    return ApiClient2.getInstance().commonService
      .searchTopic(searchTopicReq)
      .applyBaseResponse()
  }

  /**
   * The caller's request is forwarded as-is. suggestPerson also returns SearchUserResp, but from a
   * different path.
   */
  fun searchUsers(searchUserReq: SearchUserReq): Observable<SearchUserResp> {
    return ApiClient2.getInstance().commonService
      .searchUser(searchUserReq)
      .applyBaseResponse()
  }



  /**
   * 勃步哈 当前进行中的活动数据
   */
  fun getSharingGoIndex(): Observable<SharingGoIndexResp> {
    // No request body: only the bbhIndex path is given to the service method.
    return ApiClient2.getInstance().commonService
      .getSharingGoIndex(ApiEndpoints.bbhIndex)
      .applyBaseResponse()
  }

  /**
   * 编辑通知标识设置
   */
  fun setSharingGoNotice(status: String): Observable<Any> {
    // The status string is sent without checking, so the caller decides which values are valid.
    return ApiClient2.getInstance().commonService
      .setStatus(ApiEndpoints.bbhSetNotice, status)
      .applyBaseResponse()
  }

  /**
   * 获取往期中奖名单
   */
  fun getSharingGoWinners(): Observable<List<SharingGoWinnerResp>> {
    // The winners come back as a list through applyArrayResponse.
    return ApiClient2.getInstance().commonService
      .getSharingGoWinners(ApiEndpoints.bbhWinners)
      .applyArrayResponse()
  }

  /**
   * 参与活动
   */
  fun joinSharingGo(id: Int): Observable<Any> {
    // reportStep is called with the bbhJoin path, the activity id and the fixed string "2".
    return ApiClient2.getInstance().commonService
      .reportStep(ApiEndpoints.bbhJoin, id, "2")
      .applyBaseResponse()
  }

  /**
   * 抽奖
   */
  fun drawSharingGoLottery(mReq: SharingGoLotteryReq): Observable<Any> {
    // Uses the same bbhJoin path as joinSharingGo, but goes through sharingGoLottery with a
    // SharingGoLotteryReq body instead of an id and step.
    return ApiClient2.getInstance().commonService
      .sharingGoLottery(ApiEndpoints.bbhJoin, mReq)
      .applyBaseResponse()
  }

  /**
   * 获取奖品订单列表
   */
  fun getSharingGoOrders(): Observable<List<SharingGoOrdersResp>> {
    // The prize orders come back as a list from the bbhOrders path.
    return ApiClient2.getInstance().commonService
      .getSharingGoOrders(ApiEndpoints.bbhOrders)
      .applyArrayResponse()
  }

  /**
   * 领取奖品
   */
  fun receiveSharingGoPrize(mReq: SharingGoReceiveReq): Observable<Any> {
    // The caller's receive request goes to the bbhEditOrder path.
    return ApiClient2.getInstance().commonService
      .sharingGoReceive(ApiEndpoints.bbhEditOrder, mReq)
      .applyBaseResponse()
  }

  /**
   * 关注用户
   */
  fun followUser(followedReq: FollowedReq): Observable<FollowedResp> {
    // This runs as soon as followUser is called, before the observable exists and even if nothing
    // subscribes. The followedUser alias reaches it too.
    NotificationChecker.promptIfDisabled()
    return ApiClient2.getInstance().commonService
      .getFollowed(ApiEndpoints.doFollow, followedReq)
      .applyBaseResponse()
  }

  /**
   * 获取商家话题帖子数据
   */
  fun getMerchantTopicDetail(mReq: MerchantTopicDetailReq): Observable<MerchantTopicDetailResp> {
    // The merchant topic request goes to a fixed merchant path in ApiEndpoints.
    return ApiClient2.getInstance().commonService
      .getMerchantTopicDetail(ApiEndpoints.merchantXscc00000001, mReq)
      .applyBaseResponse()
  }

  /**
   * 获取弹幕数据
   */
  fun getDanmaku(mReq: DanmakuReq): Observable<DanmakuResp> {
    // This is the only caller that turns the disk cache on. A stored DanmakuResp is emitted first,
    // followed by the network result if it differs. DanmakuResp must be Serializable to satisfy
    // postWithJson's bound.
    return postWithJson(ApiEndpoints.danmakuTopics, mReq, DanmakuResp::class.java, true)
  }

  /**
   * 话题页的相关推荐数据
   */
  fun getHashtagDetailRecommend(hashtagDetailRecommendReq: HashtagDetailRecommendReq): Observable<DetailRecommendResp> {
    // The recommendation request is forwarded without an explicit path; the service method defines
    // the endpoint.
    return ApiClient2.getInstance().commonService
      .hashtagDetailRecommend(hashtagDetailRecommendReq)
      .applyBaseResponse()
  }
  /**
   * 帖子保存
   */
  fun saveArticle(articleSaveReq: ArticleSaveReq): Observable<ArticleSaveResp> {
    // The article save request is forwarded and the save response comes back.
    return ApiClient2.getInstance().commonService
      .saveArticle(articleSaveReq)
      .applyBaseResponse()
  }


  /**
   * 上传文件
   * @param filePath 本地文件路径
   * @return 上传后的访问地址
   */
  fun uploadFileToCos(filePath: String, imgName: String? = null): Observable<String> {
    // The upload waits for a token from getCosToken. observeOn moves the UploadParamsMapper
    // flatMap onto the io scheduler, the schedulers() transformer then applies the shared
    // threading, and the final map keeps only the access URL as a String. The imgName parameter is
    // accepted here and by the uploadFile alias.
    return getCosToken()
      .observeOn(Schedulers.io())
      .flatMap(UploadParamsMapper(filePath))
      .compose(ResponseTransformers.schedulers())
      .map { "${it.accessUrl}" }
  }

  /**
   * Like uploadFileToCos, but it uses UploadPathParamsMapper and returns the mapper's output as
   * Any. retry(1) resubscribes the whole chain once after an error, so a fresh token is also
   * requested; the worst case is two token calls and two uploads before the error reaches the
   * subscriber.
   */
  fun uploadFileWithRetry(filePath: String): Observable<Any> = getCosToken()
    .observeOn(Schedulers.io())
    .flatMap(UploadPathParamsMapper(filePath))
    .compose(ResponseTransformers.schedulers())
    .retry(1)

  /**
   * Public, so callers can also get a token directly. Both upload methods start from this call.
   */
  fun getCosToken(): Observable<CosTokenResp> =
    ApiClient2.getInstance().commonService.getCosToken().applyBaseResponse()

  /**
   * 获取文件的二进制流
   */
  fun downloadStream(url: String): Observable<InputStream> =
    ApiClient2.getInstance()
      .hostApi
      .fetchUrl(url)
      .compose(connectionCheck())
      .compose(schedulers())
      .observeOn(Schedulers.io())
      .map { it.byteStream() }
      .observeOn(AndroidSchedulers.mainThread())

  /**
   * 话题&话题页 关注话题
   */
  fun followHashtag(followHashtagReq: FollowHashtagReq): Observable<Any> {
    // The follow request is forwarded. Unlike followUser, no notification prompt is shown here.
    return ApiClient2.getInstance().commonService
      .followHashtag(followHashtagReq)
      .applyBaseResponse()
  }

  /**
   * 扫二维码
   */
  fun scanQrCode(qrCode: String): Observable<QRResult> {
    // The scanned text is passed to readQrCode unchanged and parsed into a QRResult.
    return ApiClient2.getInstance().commonService
      .readQrCode(qrCode)
      .applyBaseResponse()
  }

  /**
   * 打赏话题
   */
  fun sponsor(sponsorReq: SponsorReq): Observable<SponsorResp> {
    // The sponsorFlow and sponsorFlower aliases both land here.
    return ApiClient2.getInstance().commonService
      .sponsorTopic(sponsorReq)
      .applyBaseResponse()
  }

  /**
   * 点赞话题 取消点赞话题
   */
  fun likeTopic(req: LikeTopicReq): Observable<LikeTopicResp> {
    // Liking and unliking share this call; the LikeTopicReq decides which one. It is sent to the
    // likeTopicsAlt path.
    return ApiClient2.getInstance().commonService
      .likeTopic(ApiEndpoints.likeTopicsAlt, req)
      .applyBaseResponse()
  }

  /**
   *  提交针对话题的评论
   */
  fun postComment(commentReq: CommentReq): Observable<CommentResponse> {
    // The comment request goes to the service and the created comment comes back as a
    // CommentResponse.
    return ApiClient2.getInstance().commonService
      .postComment(commentReq)
      .applyBaseResponse()
  }

  /**
   * 评论点赞 取消点赞
   */
  fun likeComment(likeCommentReq: LikeCommentReq): Observable<LikeCommentResp> {
    // As with likeTopic, one request type covers both like and unlike.
    return ApiClient2.getInstance().commonService
      .likeComment(likeCommentReq)
      .applyBaseResponse()
  }

  /**
   * 打赏列表
   */
  fun getSponsorList(sponsorListReq: SponsorListReq): Observable<SponsorListResp> {
    // The caller's paging and filter request is forwarded.
    return ApiClient2.getInstance().commonService
      .getSponsorList(sponsorListReq)
      .applyBaseResponse()
  }
  /**
   * 弹窗跳转
   */
  fun getJumpInfo(param: JumpInfoReq): Observable<JumpInfoResp> {
    // Goes through postWithJson with caching off, so it is a plain JSON POST to popupJumpInfo,
    // parsed into JumpInfoResp.
    return postWithJson(ApiEndpoints.popupJumpInfo, param, JumpInfoResp::class.java, false)
  }



  /**
   * 阅读话题的东西
   */
  fun getTopicInfo(topicId: String): Observable<TopicInfoResp> {
    // The topic id is wrapped in TopicInfoReq; nothing else is added.
    return ApiClient2.getInstance().commonService
      .getTopicInfo(TopicInfoReq(topicId))
      .applyBaseResponse()
  }

  /**
   * 获取版本信息
   */
  fun fetchRawString(): Observable<String> =
    ApiClient2.getInstance().commonService
      .webviewVersion()
      .compose(connectionCheck())
      .compose(schedulers())
      .compose(ObservableTransformer<ResponseBody, String> { upstream ->
        upstream.flatMap { Observable.just(it.string()) }
      })

  /**
   * 获取红包签到的数据
   */
  fun getRedPacketSignIn(): Observable<RedPacketSignInResp> {
    // Only the signinMoney path is passed; there is no request body object.
    return ApiClient2.getInstance().commonService
      .getRedPacketSignIn(ApiEndpoints.signinMoney)
      .applyBaseResponse()
  }

  /**
   * 获取红包信息
   */
  fun getRedPacketInfo(): Observable<RedPacketInfoResp> {
    // Only the signinInviteInfo path is passed.
    return ApiClient2.getInstance().commonService
      .getRedPacketInfo(ApiEndpoints.signinInviteInfo)
      .applyBaseResponse()
  }

  /**
   * 领取零钱
   */
  fun getRedPacketCash(mReq: RedPacketGetCashReq): Observable<Any> {
    // The cash request goes to the presentRecord path. groupMoneyCash uses the separate
    // presentRecordAlt path.
    return ApiClient2.getInstance().commonService
      .getRedPacketCash(ApiEndpoints.presentRecord, mReq)
      .applyBaseResponse()
  }

  /**
   * 分享列表
   */
  fun getRedPacketShareList(mReq: RedPacketShareListReq): Observable<RedPacketList> {
    // The caller's share list request goes to the signinInviteList path.
    return ApiClient2.getInstance().commonService
      .getRedPacketShareList(ApiEndpoints.signinInviteList, mReq)
      .applyBaseResponse()
  }

  /**
   * 获取红包雨结果
   */
  fun getRedPacketRainResult(result: Int): Observable<RedPacketRainResultResp> = ApiClient2.getInstance().commonService
    .getRedPacketRainResult(ApiEndpoints.skyRainNewDrawResult, RedPacketRainResultReq(drawTimes = result))
    .applyBaseResponse()

  /**
   * 红包雨总收益
   */
  fun getRedPacketTotalGains(): Observable<RedPacketTotalGainsResp> = ApiClient2.getInstance().commonService
    .getRedPacketTotalGains(ApiEndpoints.skyRainNewDrawResultTotal, RedPacketTotalGainsReq())
    .applyBaseResponse()

  /**
   * 评论发表
   */
  fun submitOrderReview(
    mReq: OrderReviewReq
  ): Observable<Any> {
    // The caller's review request goes to the evaluate path, and the result is Any.
    return ApiClient2.getInstance().commonService
      .reviewOrder(ApiEndpoints.evaluate, mReq)
      .applyBaseResponse()
  }

  /**
   * The self-pickup request is forwarded, and the result is Any.
   */
  fun postOrderSelf(orderSelfPost: OrderSelfPost): Observable<Any> {
    return ApiClient2.getInstance().commonService
      .selfPickupOrder(orderSelfPost)
      .applyBaseResponse()
  }


  /**
   * All four arguments go into ThemePageReq in the order they are given, and the request goes to
   * the mixedList path.
   */
  fun getThemeList(themeId: String, page: Int, shareId: Int, type: Int): Observable<ThemePage> {
    return ApiClient2.getInstance().commonService
      .getThemePage(ApiEndpoints.mixedList, ThemePageReq(themeId, page, shareId, type))
      .applyBaseResponse()
  }

  /**
   * Theme id and page are wrapped in UserListReq for the joinUserList path.
   */
  fun getThemeUserList(themeId: String, page: Int): Observable<UserListResp> {
    return ApiClient2.getInstance().commonService
      .getUserList(ApiEndpoints.joinUserList, UserListReq(themeId, page))
      .applyBaseResponse()
  }

  /**
   * JoinedListReq takes the user id first and the page second, the reverse of this method's
   * parameters.
   */
  fun getJoinedThemeList(page: Int, userId: String): Observable<JoinedListResp> {
    return ApiClient2.getInstance().commonService
      .getJoinedList(ApiEndpoints.followList, JoinedListReq(userId, page))
      .applyBaseResponse()
  }

  /**
   * Lists the current user's posts by page. No user id is sent, so the server must work out whose
   * posts to return.
   */
  fun getThemePublishList(page: Int): Observable<MyPostResp> {
    return ApiClient2.getInstance().commonService
      .getMyPosts(ApiEndpoints.articlePublishList, MyPostReq(page))
      .applyBaseResponse()
  }

  /**
   * Builds the same MyPostReq as getThemePublishList but calls getMyPostList on the
   * articleLikeList path.
   */
  fun getThemeCollectList(page: Int): Observable<MyPostResp> {
    return ApiClient2.getInstance().commonService
      .getMyPostList(ApiEndpoints.articleLikeList, MyPostReq(page))
      .applyBaseResponse()
  }

  /**
   * 我收藏的虾物列表
   * @param page
   */
  fun getMyFavoritesXiangWu(page: Int): Observable<MyFavoritesWaterFallResp> {
    // The page number is the only input, wrapped in MyFavoriteXiangWuReq for the contentLike path.
    return ApiClient2.getInstance().commonService
      .getMyFavorites(ApiEndpoints.contentLike, MyFavoriteXiangWuReq(page))
      .applyBaseResponse()
  }

  fun switchThemeNotice(themeId: String, status: Boolean): Observable<ThemeSwitchResp> {
    // The Boolean status is sent as given, so one method both switches the notice on and off.
    return ApiClient2.getInstance().commonService
      .switchTheme(ApiEndpoints.noticeSwitch, ThemeSwitchReq(themeId, status))
      .applyBaseResponse()
  }

  fun getOrderAfterPayed(orderId: String): Observable<AfterPayedResp> {
    // The order id is wrapped in OrderInfoAfterPayReq.
    return ApiClient2.getInstance().commonService
      .getAfterPayed(OrderInfoAfterPayReq(orderId))
      .applyBaseResponse()
  }

  fun getThemeSquare(page: Int, type: Int): Observable<JoinedListResp> {
    // The page size is fixed at 10 by the third TopicSquareReq argument, so callers cannot change
    // it.
    return ApiClient2.getInstance().commonService
      .getTopicSquareList(ApiEndpoints.squareHashtagList, TopicSquareReq(page, type, 10))
      .applyBaseResponse()
  }

  fun getHotFeed(page: Int): Observable<ThemePage> {
    // MyPostReq is given an explicit page size of 10, while the my-post methods above use its
    // default.
    return ApiClient2.getInstance().commonService
      .getThemeMyPosts(ApiEndpoints.squareHotFeedList, MyPostReq(page, 10))
      .applyBaseResponse()
  }

  fun composeTopic(name: String, content: String, pic: String): Observable<Any> {
    // Name, content and picture go into ComposeTopicReq in that order, sent to the createUser
    // path.
    return ApiClient2.getInstance().commonService
      .composeTopic(ApiEndpoints.createUser, ComposeTopicReq(name, content, pic))
      .applyBaseResponse()
  }

  fun getGroupMoneyUserInfo(user_id: String): Observable<GroupMoneyUserInfoBean> {
    // The user id string is wrapped in GroupMoneyUserInfoReq for the hbUserInfo path.
    return ApiClient2.getInstance().commonService
      .getGroupMoneyUserInfo(ApiEndpoints.hbUserInfo, GroupMoneyUserInfoReq(user_id))
      .applyBaseResponse()
  }

  fun groupMoneyCash(moneyCash: Int): Observable<Any> {
    // GroupMoneyCashReq always gets the fixed value 5 as its first argument, and the caller's
    // amount as its second.
    return ApiClient2.getInstance().commonService
      .cashGroupMoney(ApiEndpoints.presentRecordAlt, GroupMoneyCashReq(5, moneyCash))
      .applyBaseResponse()
  }

  fun checkInvite(userId: Int): Observable<CheckResp> {
    // Sends CheckReq with the numeric user id to invitationCheck.
    return ApiClient2.getInstance().commonService
      .check(ApiEndpoints.invitationCheck, CheckReq(userId))
      .applyBaseResponse()
  }

  fun getInviteCode(userId: Int): Observable<CodeResp> {
    // Builds the same CheckReq as checkInvite, but sends it through checkCode to the invitationGet
    // path.
    return ApiClient2.getInstance().commonService
      .checkCode(ApiEndpoints.invitationGet, CheckReq(userId))
      .applyBaseResponse()
  }

  fun authInvite(userId: Int, invitationCode: String): Observable<Any> {
    // InviteAuthReq takes the code first and the user id second, the reverse of this method's
    // parameter order.
    return ApiClient2.getInstance().commonService
      .inviteAuth(ApiEndpoints.invitationAuth, InviteAuthReq(invitationCode, userId))
      .applyBaseResponse()
  }

  /**
   * A null feedId is passed through unchanged. The default of 0 applies only when the argument is
   * left out.
   */
  fun shareTopic(topicId: String, feedId: Int? = 0): Observable<Any> {
    // The inviteCheck-style topicShare alias repeats the same default, so leaving out feedId there
    // also sends 0.
    return ApiClient2.getInstance().commonService
      .shareTopic(ShareTopicReq(topicId, feedId))
      .applyBaseResponse()
  }

  /**
   * 获取城市列表
   */
  fun getLocations(): Observable<List<LocationResp>> {
    // Returns every city as a list of LocationResp, with no filter.
    return ApiClient2.getInstance().commonService
      .listAllCity()
      .applyArrayResponse()
  }

  /**
   * 查询城市
   */
  fun searchCity(keyWord: String): Observable<List<LocationResp.City>> {
    // Unlike getLocations, the elements here are the nested LocationResp.City type, filtered by
    // the keyword.
    return ApiClient2.getInstance().commonService
      .searchCity(ApiEndpoints.searchLocation, SearchCityReq(keyWord))
      .applyArrayResponse()
  }

  /**
   * 新发布
   */
  fun publish(publishReq: PublishReq): Observable<PublishResp> {
    // New posts go through publishTopic. editPublish sends the same PublishReq type to editTopic.
    return ApiClient2.getInstance().commonService
      .publishTopic(publishReq)
      .applyBaseResponse()
  }

  /**
   * 编辑发布
   */
  fun editPublish(publishReq: PublishReq): Observable<PublishResp> {
    // The edit and the new-post call differ only in the service method, so the request itself must
    // carry whatever identifies the post being edited.
    return ApiClient2.getInstance().commonService
      .editTopic(publishReq)
      .applyBaseResponse()
  }

  /**
   * 获取类型列表
   */
  fun getTypeList(): Observable<List<TypeResp>> {
    // Returns the type list as a List, with no input.
    return ApiClient2.getInstance().commonService
      .typeList()
      .applyArrayResponse()
  }

  /**
   * 获取城市
   */
  fun getLocationCity(locationReq: LocationReq): Observable<LocationResp.City> {
    // The caller's location request is forwarded and a single City comes back.
    return ApiClient2.getInstance().commonService
      .getCity(locationReq)
      .applyBaseResponse()
  }

  /**
   * 添加话题
   *
   * @param hashtagReq
   */
  fun addHashtag(hashtagReq: AddHashtagReq): Observable<HashtagResp> {
    // The new hashtag request is forwarded and a HashtagResp comes back.
    return ApiClient2.getInstance().commonService
      .addHashtag(hashtagReq)
      .applyBaseResponse()
  }

  /**
   * 获取分类推荐的商品列表
   *
   * @param categoryRecommendReq
   */
  fun getCategoryRecommend(categoryRecommendReq: CategoryRecommendReq): Observable<CategoryRecommendResp> {
    // The category request is forwarded as-is.
    return ApiClient2.getInstance().commonService
      .categoryRecommend(categoryRecommendReq)
      .applyBaseResponse()
  }

  /**
   * 是否绑定手机号
   */
  fun isVerifyPhone(): Observable<IsVerifyPhoneResp> {
    // Only the checkPhone path is sent. The response says whether a phone number is bound.
    return ApiClient2.getInstance().commonService
      .isVerifyPhone(ApiEndpoints.checkPhone)
      .applyBaseResponse()
  }

  /**
   * 发送验证码(发送短信)
   *
   * @param phone
   */
  fun sendSmsCode(phone: String): Observable<SmsCodeResp> {
    // The phone number goes into GroupMoneyCodeReq unchecked. verifyPhoneCode then checks the code
    // the user received.
    return ApiClient2.getInstance().commonService
      .getGroupMoneySmsCode(ApiEndpoints.takeVerificationCode, GroupMoneyCodeReq(phone))
      .applyBaseResponse()
  }

  /**
   * 验证手机号
   *
   * @param code
   */
  fun verifyPhoneCode(phone: String, code: String): Observable<VerifyCodeResp> {
    // Phone and code are sent together, so the same phone as in sendSmsCode must be given again.
    return ApiClient2.getInstance().commonService
      .verifyGroupMoney(ApiEndpoints.checkVerificationCode, GroupMoneyVerify(phone, code))
      .applyBaseResponse()
  }

  /**
   * 话题广场
   */
  fun getBannerHashTags(): Observable<List<BannerHashTag>> {
    // TopicSquareReq is built with its defaults. For this service method the request comes before
    // the path.
    return ApiClient2.getInstance().commonService
      .getTopicSquareBanners(TopicSquareReq(), ApiEndpoints.topBannerHashtagList)
      .applyArrayResponse()
  }

  /**
   * 获取他人的话题
   */
  fun getOthersTopics(topicId: String): Observable<JoinedListResp> {
    // The parameter is named topicId but is placed in OthersReq, the same wrapper
    // getGardenAchievement uses for its id.
    return ApiClient2.getInstance().commonService
      .joinedListByOthers(OthersReq(topicId), ApiEndpoints.mixedOther)
      .applyBaseResponse()
  }

  /**
   * 获取花园成就
   */
  fun getGardenAchievement(id: String): Observable<GardenAchivement> {
    // The id goes into OthersReq and is sent to the gardenAchievement path.
    return ApiClient2.getInstance().commonService
      .getGardenAchievement(OthersReq(id), ApiEndpoints.gardenAchievement)
      .applyBaseResponse()
  }

  /**
   * 编辑保存
   */
  fun saveGarden(id: String, banner: String, desc: String): Observable<Any> {
    // Id, banner and description go into GardenSaveReq in that order.
    return ApiClient2.getInstance().commonService
      .saveGarden(GardenSaveReq(id, banner, desc), ApiEndpoints.gardenSave)
      .applyBaseResponse()
  }

  /**
   * 解绑定话题
   */
  fun unlinkTopic(id: String, topicId: String): Observable<Any> {
    // TopicOperationReq is built with two arguments here. stickTopic adds a third.
    return ApiClient2.getInstance().commonService
      .operateTopic(
        TopicOperationReq(id, topicId),
        ApiEndpoints.gardenUnlinkTopic
      )
      .applyBaseResponse()
  }

  /**
   * 置顶
   */
  fun stickTopic(id: String, topicId: String, totalNum: Int): Observable<Any> {
    // Adds totalNum to TopicOperationReq and calls updateTopicOperation on the
    // gardenUnlinkTopicAlt path.
    return ApiClient2.getInstance().commonService
      .updateTopicOperation(
        TopicOperationReq(id, topicId, totalNum),
        ApiEndpoints.gardenUnlinkTopicAlt
      )
      .applyBaseResponse()
  }

  /**
   * 获取配置
   */
  fun getCallTime(): Observable<CallTimeResp> {
    // The configuration request takes no arguments.
    return ApiClient2.getInstance().commonService
      .callTime()
      .applyBaseResponse()
  }

  /**
   * 获取用户信息
   */
  fun getUserInfo(userId: String): Observable<ResponseBody> {
    // No response transformer is applied, only the shared schedulers, so the caller gets the raw
    // okhttp ResponseBody and must read and close it.
    return ApiClient2.getInstance().commonService
      .inviteUser(UserInfoReq(userId))
      .compose(schedulers())
  }

  /**
   * 发布 发帖费用
   */
  fun getPublishPrice(): Observable<PublishPriceResp> {
    // The publish price request takes no arguments.
    return ApiClient2.getInstance().commonService
      .publishPrice()
      .applyBaseResponse()
  }

  /**
   * 浇水活动
   */
  fun getWaterIndex(): Observable<FlowerSignResp> {
    // Only the waterIndex path is sent.
    return ApiClient2.getInstance().commonService
      .getFlowerSign(ApiEndpoints.waterIndex)
      .applyBaseResponse()
  }

  /**
   * 浇水
   */
  fun takeWater(topicId: Int): Observable<TakeWaterResp> {
    // The Int topic id goes into TakeWaterReq, passed before the takeWater path.
    return ApiClient2.getInstance().commonService
      .takeWater(TakeWaterReq(topicId), ApiEndpoints.takeWater)
      .applyBaseResponse()
  }

  /**
   * 获取页面文案
   */
  fun getPageTips(code: String): Observable<String> {
    // applyStringResponse gives the tips as a String. getPageTipsHash sends the same code to a
    // different path.
    return ApiClient2.getInstance().commonService
      .submitCode(ApiEndpoints.pageTipsList, code)
      .applyStringResponse()
  }

  /**
   * 获取文案哈希
   */
  fun getPageTipsHash(code: String): Observable<PageTipsHash> {
    // Same code as getPageTips, but to the pageTipsEncryptStr path and parsed into PageTipsHash.
    return ApiClient2.getInstance().commonService
      .getPageTips(ApiEndpoints.pageTipsEncryptStr, code)
      .applyBaseResponse()
  }

  /**
   * 获取发单列表
   */
  fun getMineGiveTopics(page: Int, userId: String?): Observable<MineTopicListData> {
    // A null userId is still put into MineTopicListReq. How the server treats that cannot be seen
    // here.
    return ApiClient2.getInstance().commonService
      .getMineTopicList(
        ApiEndpoints.giverTopics,
        MineTopicListReq(page, userId)
      )
      .applyBaseResponse()
  }

  /**
   * 获取顾客御让的虾物部分
   * @param userId
   * @param status
   * @param page
   */
  fun getGiveOrderList(userId: String?, status: String?, page: Int): Observable<OrderGiverData> {
    // Both nullable filters go into GiveOrderListReq, followed by the page, in parameter order.
    return ApiClient2.getInstance().commonService
      .getGiverOrders(
        ApiEndpoints.giverOrders,
        GiveOrderListReq(userId, status, page)
      )
      .applyBaseResponse()
  }


  /**
   * 获取ean的商品信息
   * @param code
   */
  fun getEanGoods(code: String): Observable<EanGoodsResp> {
    // The scanned code is passed straight to getEanGoods.
    return ApiClient2.getInstance().commonService
      .getEanGoods(code)
      .applyBaseResponse()
  }

  /**
   * @param provinceName
   * @param cityName
   * @param countyName
   */
  fun getAreaCodeByAddress(
    provinceName: String,
    cityName: String,
    countyName: String
  ): Observable<AreaCodeResp> {
    // The three names go into AreaCodeReq in province, city, county order for the queryAreaByNames
    // path.
    return ApiClient2.getInstance().commonService
      .getAreaCode(ApiEndpoints.queryAreaByNames, AreaCodeReq(provinceName, cityName, countyName))
      .applyBaseResponse()
  }

  /**
   * 举报话题
   */
  fun dislikeTopic(topicId: String): Observable<ReportSuccess> {
    // Wraps the id in TopicReq, the same wrapper getJackPotInfo uses.
    return ApiClient2.getInstance().commonService
      .reportTopic(ApiEndpoints.dislikeTopic, TopicReq(topicId))
      .applyBaseResponse()
  }

  /**
   * 举报用户
   */
  fun dislikeUser(userId: String): Observable<ReportSuccess> {
    // Same shape as dislikeTopic, with UserReq and the dislikeUser path.
    return ApiClient2.getInstance().commonService
      .reportUser(ApiEndpoints.dislikeUser, UserReq(userId))
      .applyBaseResponse()
  }

  /**
   * 相似虾物
   */
    fun getSimilarTreasure(similarReq: SimilarReq): Observable<SimilarResp> {
    // The similarRecommend alias forwards here unchanged.
    return ApiClient2.getInstance().commonService
      .getSimilar(ApiEndpoints.similarRecommend, similarReq)
      .applyBaseResponse()
  }

  /**
   * 时间轴数据
   */
  fun getUserTimeline(userTimelineReq: UserTimelineReq): Observable<UserTimeLineResp> {
    // The userTimeline alias forwards here.
    return ApiClient2.getInstance().commonService
      .getUserTimeline(ApiEndpoints.timeline, userTimelineReq)
      .applyBaseResponse()
  }

  /**
   * 文章详情
   */
  fun getArticleDetail(topicId: String): Observable<ArticleDetailResp> {
    // The topic id is passed bare, not wrapped in a request object.
    return ApiClient2.getInstance().commonService
      .getArticleDetail(ApiEndpoints.articleDetail, topicId)
      .applyBaseResponse()
  }

  /**
   * 二次发布
   */
  fun transferPublish(url: String): Observable<TransferResp> {
    // The URL string is passed bare to the forwardData path.
    return ApiClient2.getInstance().commonService
      .getTransferInfo(ApiEndpoints.forwardData, url)
      .applyBaseResponse()
  }

  /**
   * 不喜欢反馈原因列表
   */
  fun getDislikeReasonList(type: String): Observable<DislikeReasonListResp> {
    // The type string picks which reason list the dislikeConfig path returns.
    return ApiClient2.getInstance().commonService
      .getDislikeReasons(ApiEndpoints.dislikeConfig, DislikeReasonListReq(type))
      .applyBaseResponse()
  }

  /**
   * 不喜欢/举报上报
   */
  fun reportDislike(reportDislikeReq: ReportDislikeReq): Observable<Any> {
    // The caller's report goes to the dislikeReport path.
    return ApiClient2.getInstance().commonService
      .reportDislike(ApiEndpoints.dislikeReport, reportDislikeReq)
      .applyBaseResponse()
  }

  /**
   * 应用评估查询
   */
  fun shouldEvaluate(scene: String): Observable<AppEvaluationResp> {
    // The scene string is wrapped in EvaluationReq.
    return ApiClient2.getInstance().commonService
      .getAppEvaluation(ApiEndpoints.appEvaluation, EvaluationReq(scene))
      .applyBaseResponse()
  }


  /**
   * 评估
   */
  fun doEvaluation(): Observable<Any> {
    // postNoResult sends only the path, and the Any result only signals success or error.
    return ApiClient2.getInstance().commonService
      .postNoResult(ApiEndpoints.doAppEvaluation)
      .applyBaseResponse()
  }

  /**
   * client选择陪玩
   */
  fun giverChooseTaker(id: Int): Observable<Any> {
    // The Int id is sent bare to the topicApplyChoose path.
    return ApiClient2.getInstance().commonService
      .confirmApply(ApiEndpoints.topicApplyChoose, id)
      .applyBaseResponse()
  }

  /**
   * 陪玩报名列表
   */
  fun getTakerApplyList(takerApplyReq: TakerApplyReq): Observable<TopicApplyListResp> {
    // Plain postWithJson with caching off, parsed into TopicApplyListResp.
    return postWithJson(ApiEndpoints.topicApplyList, takerApplyReq, TopicApplyListResp::class.java, false)
  }

  /**
   * 获取我的发单数据
   */
  fun getMineGiverTaker(mineGiverTaker: MineGiverTaker): Observable<TakerOrGiverResp> {
    // Also goes through postWithJson without caching. The mineTakerGiver alias forwards here.
    return postWithJson(ApiEndpoints.myTopicApplyList, mineGiverTaker, TakerOrGiverResp::class.java, false)
  }

  /**
   * 订单反馈提交
   */
  fun submitOrderFeedback(orderFeedback: OrderFeedback): Observable<FeedBackResp> {
    // The feedback request goes through postWithJson without caching, to the addTicket path.
    return postWithJson(ApiEndpoints.addTicket, orderFeedback, FeedBackResp::class.java, false)
  }

  /**
   * 获取前台工单中心的分类列表
   */
  fun getFeedBackCategory(any: Any): Observable<FeedBackCategory> {
    // Any object is accepted and turned into JSON by GsonManager, so the caller decides the body's
    // shape.
    return postWithJson(ApiEndpoints.foregroundTicketCategoryList, any, FeedBackCategory::class.java, false)
  }

  /**
   * 申请点赞
   */
  fun applyLike(applyId: Int): Observable<Any> {
    // The apply id is wrapped in ApplyLikeReq. The likeApply alias forwards here.
    return ApiClient2.getInstance().commonService
      .applyLike(ApiEndpoints.topicApplyLike, ApplyLikeReq(applyId))
      .applyBaseResponse()
  }

  /**
   * 发单选陪 打招呼的语句
   */
  fun getPublishGreeting(): Observable<PublishGreetingResp> {
    // Only the topicGreetings path is sent.
    return ApiClient2.getInstance().commonService
      .getPublishGreeting(ApiEndpoints.topicGreetings)
      .applyBaseResponse()
  }

  /**
   * 获取推荐的话题列表
   */
  fun getHashtagList(caregoryId: Int): Observable<RecommendHashTagListResp> {
    // The category id goes into HashTagReq.
    return ApiClient2.getInstance().commonService
      .getRecommendHashTags(ApiEndpoints.hashtagCategoryList, HashTagReq(caregoryId))
      .applyBaseResponse()
  }

  /**
   * 获取分享信息
   */
  fun getShareInfo(shareReq: ShareReq): Observable<ShareInfoResp> {
    // The share request goes to the shareInfo path.
    return ApiClient2.getInstance().commonService
      .getShareInfo(ApiEndpoints.shareInfo, shareReq)
      .applyBaseResponse()
  }

  /**
   * 获取红包数据
   * @param topicId
   */
  fun getJackPotInfo(topicId: String): Observable<JackPotInfoResp> {
    // Reuses TopicReq, the same wrapper dislikeTopic sends.
    return ApiClient2.getInstance().commonService
      .getJackPotInfo(ApiEndpoints.jackpotInfo, TopicReq(topicId))
      .applyBaseResponse()
  }

  /**
   * 设置红包数据
   * @param topicId 帖子id
   */
  fun setupJackPot(topicId: String, total: Int, count: Int): Observable<Any> {
    // The topic id, total and count go into JackPotReq in that order.
    return ApiClient2.getInstance().commonService
      .jackPot(ApiEndpoints.jackpot, JackPotReq(topicId, total, count))
      .applyBaseResponse()
  }

  /**
   * 获得外链标题
   * @param url
   */
  fun getLinkInfo(url: String): Observable<String> {
    // This fetchUrl belongs to commonService and takes the outerLinkInfo path plus the link, so
    // the server fetches the link. downloadStream uses hostApi instead.
    return ApiClient2.getInstance().commonService
      .fetchUrl(ApiEndpoints.outerLinkInfo, url)
      .applyStringResponse()
  }

  /**
   * 图片风控检测
   * @param checkImgReq
   */
  fun checkImage(checkImgReq: CheckImgReq): Observable<CheckImgResp> {
    // The image check request goes to the riskControlImgCheck path.
    return ApiClient2.getInstance().commonService
      .checkImage(ApiEndpoints.riskControlImgCheck, checkImgReq)
      .applyBaseResponse()
  }

  /**
   * 虾友询问
   */
  fun suggestPerson(key: String, page: Int): Observable<SearchUserResp> {
    // Key and page go into SuggestPerson. The result type is shared with searchUsers.
    return ApiClient2.getInstance().commonService
      .getSuggestedPersons(ApiEndpoints.personSuggest, SuggestPerson(key, page))
      .applyBaseResponse()
  }

  /**
   * 推广
   */
  fun getPromotionDetail(): Observable<PopularizeDetail> {
    // Only the popularizeDetail path is sent.
    return ApiClient2.getInstance().commonService
      .getPopularizeDetail(ApiEndpoints.popularizeDetail)
      .applyBaseResponse()
  }

  /**
   * 设置推广
   */
  fun setPopularize(set: Int, day: Int?, money: Int?, isPost: Boolean): Observable<Any> {
    // Day and money may be null and are placed in PopularizeReq as given, together with set and
    // isPost.
    return ApiClient2.getInstance().commonService
      .popularize(ApiEndpoints.setPopularize, PopularizeReq(set, day, money, isPost))
      .applyBaseResponse()
  }


  /**
   * 设置默认地址
   */
  fun setDefaultAddress(id: Int): Observable<Any> {
    // A single address id is wrapped in AddressIdReq.
    return ApiClient2.getInstance().commonService
      .updateDefaultAddress(ApiEndpoints.updateDefaultAddress,
        AddressIdReq(id))
      .applyBaseResponse()
  }
  /**
   * 删除地址
   * @param id
   */
  fun deleteAddresses(id: ArrayList<Int>): Observable<Any> = ApiClient2.getInstance()
    .commonService
    .deleteAddresses(ApiEndpoints.deleteAddress, AddressIdsReq(id))
    .applyBaseResponse()

  /**
   * 地址编辑 加地址/编辑地址
   */
  fun saveAddress(req: SaveAddressReq): Observable<Any> {
    // Adding and editing share this call and the addOrUpdateAddress path; the request decides
    // which one happens.
    return ApiClient2.getInstance()
      .commonService
      .saveAddress(ApiEndpoints.addOrUpdateAddress, req)
      .applyBaseResponse()
  }


  /**
   * 优惠券列表
   */
  fun getCouponList(page: Int, pageSize: String?): Observable<CouponListBean> {
    // pageSize is a nullable String and goes into CouponListReq unchanged.
    return ApiClient2.getInstance().commonService
      .getCouponList(
        ApiEndpoints.couponFreight, CouponListReq(page, pageSize)
      )
      .applyBaseResponse()
  }


  /**
   * 查询feed流的打赏数据
   */
  fun getFeedSponsor(sponsorReq: FeedSponsorReq): Observable<SponsorResp> {
    // Same SponsorResp type as sponsor, but sent to the rePostSponsor path with a FeedSponsorReq.
    return ApiClient2.getInstance().commonService
      .sponsorFeed(ApiEndpoints.rePostSponsor, sponsorReq)
      .applyBaseResponse()
  }


  /**
   * 查询二次发布的数据
   * @param feedId
   */
  fun getRepostInfo(feedId: Int): Observable<FollowFeedItemBean> {
    // The feed id is wrapped in RePostInfoReq and a FollowFeedItemBean comes back.
    return ApiClient2.getInstance().commonService
      .getRePostInfo(ApiEndpoints.rePostInfo, RePostInfoReq(feedId))
      .applyBaseResponse()
  }

  /**
   * A null pageNum is still wrapped in PageNumReq.
   */
  fun getRecommendUsers(pageNum: Int?): Observable<RecommendUsersRep> = ApiClient2.getInstance()
    .commonService
    .getRecommendUsers(ApiEndpoints.activityRecommend, PageNumReq(pageNum))
    .applyBaseResponse()

  /**
   * The topic id is passed bare to the topicFeedId path.
   */
  fun getTopicFeedId(topicId: String): Observable<FeedIdResp> = ApiClient2.getInstance()
    .commonService
    .getFeedId(ApiEndpoints.topicFeedId, topicId)
    .applyBaseResponse()


  /**
   * Page and source go into MainContentReq for the docs path. searchContent returns the same
   * MainWaterFallResp type.
   */
  fun getMainContent(page: Int, source: String): Observable<MainWaterFallResp> = ApiClient2.getInstance()
    .commonService
    .getMainContent(ApiEndpoints.docs, MainContentReq(page, source))
    .applyBaseResponse()

  /**
   * The request is built first, then signed inside apply, and only afterwards passed to the
   * service.
   */
  fun getReadTiming(topicId: String): Observable<ReadTimingResp> = EncryptTopicReq(topicId)
    .apply {
      // createSignature runs on the request before it reaches getReadTiming, so whatever it sets
      // is already in place when the request is sent.
      createSignature()
    }.let {
      // The let receiver is the signed request, so it is the exact object sent.
      return@let ApiClient2.getInstance()
        .commonService
        .getReadTiming(ApiEndpoints.readingTiming, it)
        .applyBaseResponse()
    }


  /**
   * 个人中心数据
   */
  fun getMineIndex(userId: String): Observable<MineIndexResp> = ApiClient2.getInstance()
    .commonService
    .getMineIndex(ApiEndpoints.mineIndexV2, userId)
    .applyBaseResponse()


  /**
   * 用户/发布者-交易评价
   */
  fun getEvaluationCount(userId: String): Observable<TradeEvaluationInfo> = ApiClient2.getInstance()
    .commonService
    .getTradeEvaluation(ApiEndpoints.evaluationCount, userId)
    .applyBaseResponse()

  /**
   *  主页信息流
   */
  fun getHomepageFeed(req: HomepageFeedReq): Observable<HomepageFeedResp> = ApiClient2.getInstance()
    .commonService
    .getHomepageFeed(ApiEndpoints.homepageFeed, req)
    .applyBaseResponse()

  /**
   * 设置背景图
   */
  fun setUserBackgroundImage(imageUrl: String): Observable<Any> {
    // The image URL is wrapped in UserBgImageReq. Getting that URL, for example from an upload, is
    // up to the caller.
    return ApiClient2.getInstance().commonService
      .setUserBgImage(ApiEndpoints.mineSetUserBackground, UserBgImageReq(imageUrl))
      .applyBaseResponse()
  }


  /**
   * 帖子置顶
   */
  fun toppingFeed(req: FeedToppingReq): Observable<Any> {
    // The topping request goes to the feedTopping path.
    return ApiClient2.getInstance().commonService
      .toppingFeed(ApiEndpoints.feedTopping, req)
      .applyBaseResponse()
  }

  /**
   * 一次性弹窗专用
   */
  fun getPushPopupState(req: PushPopupStateReq): Observable<PushPopupStateResp> {
    // The popup state request goes to the pushPopupState path.
    return ApiClient2.getInstance().commonService
      .getPushPopupState(ApiEndpoints.pushPopupState, req)
      .applyBaseResponse()
  }

  /**
   * 上报分享标记
   */
  fun postShareMark(shareMarkReq: ShareMarkReq): Observable<Any> {
    // The share mark goes to the shareMark path, and the result is Any.
    return ApiClient2.getInstance().commonService
      .markShare(ApiEndpoints.shareMark, shareMarkReq)
      .applyBaseResponse()
  }

  @JvmStatic
  fun logout(): Observable<Any> = ApiClient2.getInstance()
    .commonService
    .logout()
    .applyBaseResponse()

  /**
   * The result is typed ArrayList through applyBaseResponse, not List through applyArrayResponse.
   */
  fun getNavigationList(): Observable<ArrayList<NavigationListResp>> = ApiClient2.getInstance()
    .commonService
    .postNaviList()
    .applyBaseResponse()

  /**
   * Passed as a named argument to getHotGif. The getHotGif alias below forwards here.
   */
  fun getHotGifs(req: GetHotGifReq): Observable<GetGifResp> = ApiClient2.getInstance()
    .commonService
    .getHotGif(req = req)
    .applyBaseResponse()


  /**
   * Same result type as getHotGifs; only the request and service method differ.
   */
  fun searchGifs(req: SearchGifReq): Observable<GetGifResp> = ApiClient2.getInstance()
    .commonService
    .searchGif(req = req)
    .applyBaseResponse()

  /**
   * Keyword and page go into SearchContentReq with no trimming.
   */
  fun searchContent(keyword: String, page: Int): Observable<MainWaterFallResp> = ApiClient2.getInstance()
    .commonService
    .searchContent(req = SearchContentReq(keyword, page))
    .applyBaseResponse()

  /**
   * No arguments; returns the full hashtag list.
   */
  fun getHashtagListAll(): Observable<HashtagListResp> = ApiClient2.getInstance()
    .commonService
    .getNewHashtagList()
    .applyBaseResponse()

  /**
   * The caller's request is passed by name to getNewHashtagTopicList.
   */
  fun getHashtagTopicList(req: GethashtagTopicListReq): Observable<HashTagWaterFallResp> = ApiClient2.getInstance()
    .commonService
    .getNewHashtagTopicList(req = req)
    .applyBaseResponse()

  /**
   * The express company request is forwarded by name.
   */
  fun getExpressCompanies(req: ExpressCompanyReq): Observable<ExpressCompanyResp> = ApiClient2.getInstance()
    .commonService
    .expressCompany(req = req)
    .applyBaseResponse()
  /********************************************************************************************
   * PK接口
   **/

  /**
   * PK拒绝
   */
  fun refusePk(req: PkRefuseReq): Observable<RefuseResp> {
    // applyModelResponse gets RefuseResp::class.java, as with applyJsonResponse, so the PK calls
    // parse their result with an explicit class.
    return ApiClient2.getInstance().commonService
      .pkRefuse(req = req)
      .applyModelResponse(RefuseResp::class.java)
  }

  /**
   * PK加入
   */
  fun joinPk(req: PkJoinReq): Observable<JoinResp> {
    // Same pattern as refusePk, using JoinResp.
    return ApiClient2.getInstance().commonService
      .pkJoin(req = req)
      .applyModelResponse(JoinResp::class.java)
  }

  /**
   * PK获取房间信息
   */
  fun getPkRoomInfo(req: PkGetRoomReq): Observable<GetRoomInfoResp> {
    // Same pattern, using GetRoomInfoResp.
    return ApiClient2.getInstance().commonService
      .pkGetRoomInfo(req = req)
      .applyModelResponse(GetRoomInfoResp::class.java)
  }

  /**
   * PK发起挑战
   */
  fun challengePk(req: PkChallengeReq): Observable<ChallengeResp> {
    // Same pattern, using ChallengeResp.
    return ApiClient2.getInstance().commonService
      .pkChallenge(req = req)
      .applyModelResponse(ChallengeResp::class.java)
  }

  /**
   * PK回顾视频列表
   */
  fun getPkReviewFeed(req: PkReviewFeedReq): Observable<PageInfo<List<FeedVideoInfo>>> {
    // Unlike the other PK calls, this one uses applyBaseResponse and returns a PageInfo holding a
    // list of FeedVideoInfo.
    return ApiClient2.getInstance().commonService
      .pkReviewFeed(req = req)
      .applyBaseResponse()
  }

  /**
   * PK认输
   */
  fun giveUpPk(req: PkGiveUp): Observable<PkGiveUpResp> {
    // Same pattern as the other PK calls, using PkGiveUpResp.
    return ApiClient2.getInstance().commonService
      .pkGiveUp(req = req)
      .applyModelResponse(PkGiveUpResp::class.java)
  }

  /**
   * 移除推荐用户
   */
  fun removeRecommendUser(userId: String): Observable<Any> = ApiClient2.getInstance().commonService
    .dislikeRecommendUser(ApiEndpoints.friendOpt, DisLikeRecommendUserReq(userId))
    .applyBaseResponse()

  // ==================== Names used by SCommonModel callers ====================

  fun callTime() = getCallTime()

  /**
   * The alias adds nothing; its return type is inferred from the method it calls.
   */
  fun evaluationCount(userId: String) = getEvaluationCount(userId)

  /**
   * Forwards to getFeedSponsor, which uses the rePostSponsor path.
   */
  fun feedSponsorFlower(sponsorReq: FeedSponsorReq) = getFeedSponsor(sponsorReq)

  /**
   * Forwards to followUser, so this alias also triggers the notification prompt.
   */
  fun followedUser(followedReq: FollowedReq) = followUser(followedReq)

  /**
   * Same name as the service method, but forwards to getHotGifs.
   */
  fun getHotGif(req: GetHotGifReq) = getHotGifs(req)

  /**
   * Forwards the user id string unchanged.
   */
  fun groupMoneyUserInfo(userId: String) = getGroupMoneyUserInfo(userId)

  /**
   * Forwards the request unchanged.
   */
  fun homepageFeed(req: HomepageFeedReq) = getHomepageFeed(req)

  /**
   * Forwards the Int user id to checkInvite.
   */
  fun inviteCheck(userId: Int) = checkInvite(userId)

  /**
   * Forwards to getJumpInfo, so the call goes through postWithJson without caching.
   */
  fun jumpInfo(param: JumpInfoReq) = getJumpInfo(param)

  /**
   * Forwards the apply id to applyLike.
   */
  fun likeApply(applyId: Int) = applyLike(applyId)

  /**
   * Forwards the user id to getMineIndex.
   */
  fun mineIndex(userId: String) = getMineIndex(userId)

  /**
   * Forwards to getMineGiverTaker, which goes through postWithJson without caching.
   */
  fun mineTakerGiver(mineGiverTaker: MineGiverTaker) = getMineGiverTaker(mineGiverTaker)

  /**
   * Forwards the review request unchanged.
   */
  fun orderReview(mReq: OrderReviewReq) = submitOrderReview(mReq)

  /**
   * Forwards the self-pickup request unchanged.
   */
  fun orderSelfPost(orderSelfPost: OrderSelfPost) = postOrderSelf(orderSelfPost)

  /**
   * Forwards to getPublishPrice and takes no arguments.
   */
  fun publishPrice() = getPublishPrice()

  /**
   * Forwards to searchGifs.
   */
  fun searchGif(req: SearchGifReq) = searchGifs(req)

  /**
   * Forwards to getSimilarTreasure.
   */
  fun similarRecommend(similarReq: SimilarReq) = getSimilarTreasure(similarReq)

  /**
   * This alias and sponsorFlower both forward to sponsor, so the two names behave the same.
   */
  fun sponsorFlow(sponsorReq: SponsorReq) = sponsor(sponsorReq)

  /**
   * Same target as sponsorFlow.
   */
  fun sponsorFlower(sponsorReq: SponsorReq) = sponsor(sponsorReq)

  /**
   * Forwards the list request unchanged.
   */
  fun sponsorList(sponsorListReq: SponsorListReq) = getSponsorList(sponsorListReq)

  /**
   * Forwards to getHotFeed, so the page size stays fixed at 10.
   */
  fun topicFeed(page: Int) = getHotFeed(page)

  /**
   * The alias declares its own default of 0, so leaving out feedId still sends 0, and passing null
   * explicitly sends null.
   */
  fun topicShare(topicId: String, feedId: Int? = 0) = shareTopic(topicId, feedId)

  /**
   * Forwards both arguments, including the default null for imgName.
   */
  fun uploadFile(filePath: String, imgName: String? = null) = uploadFileToCos(filePath, imgName)

  /**
   * Forwards the timeline request unchanged.
   */
  fun userTimeline(userTimelineReq: UserTimelineReq) = getUserTimeline(userTimelineReq)

  /**
   * Forwards to getWaterIndex and takes no arguments.
   */
  fun waterIndex() = getWaterIndex()

  /**
   * Makes no network call. It only hands the throwable to ErrorHandler so callers of this object
   * can also get error text from it.
   */
  fun getErrorMessage(throwable: Throwable) = ErrorHandler.getErrorMessage(throwable)
}
