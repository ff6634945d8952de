/*
 * Declares the Retrofit endpoint contract for the app's network layer, where each method describes
 * one HTTP request and returns an RxJava Observable of the decoded reply. A request carries either
 * a @Body object serialized by the configured converter, URL-encoded @Field values, or no payload
 * at all. The target comes from a fixed annotation path or from a @Url argument supplied at call
 * time, which often defaults to an ApiConstant value. Replies are typed as BaseResponse for one
 * payload, BaseResponseArray for a list payload, or raw ResponseBody when the caller parses the
 * bytes itself. The interface keeps no state: Retrofit generates the implementation, and no
 * request is sent until an Observable is subscribed.
 */
package com.rendator.android.network.api3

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
import com.rendator.android.netdata.basedata.BaseResponse
import com.rendator.android.netdata.basedata.BaseResponseArray
import com.rendator.android.netdata.brand.BrandDataBean
import com.rendator.android.netdata.comment.AppEvaluationResp
import com.rendator.android.netdata.coupon.CouponListBean
import com.rendator.android.netdata.detail.CommentResponse
import com.rendator.android.netdata.detail.LikeTopicResp
import com.rendator.android.netdata.detail.MerchantTopicDetailResp
import com.rendator.android.netdata.detail.SponsorResp
import com.rendator.android.netdata.feed.FeedIdResp
import com.rendator.android.netdata.feed.FollowFeedItemBean
import com.rendator.android.netdata.feed.RecommendUsersRep
import com.rendator.android.netdata.flower.FlowerSignResp
import com.rendator.android.netdata.flower.MyFlowerLogResp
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
import com.rendator.android.netdata.order.MineTopicListData
import com.rendator.android.netdata.order.WxPayPackageResp
import com.rendator.android.netdata.order.ZfbPayPackageResp
import com.rendator.android.netdata.order.giver.OrderGiverData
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
import com.rendator.android.network.api.ApiConstant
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
import com.rendator.android.network.req.DisLikeRecommendUserReq
import com.rendator.android.network.req.DislikeReasonListReq
import com.rendator.android.network.req.EncryptTopicReq
import com.rendator.android.network.req.EvaluationReq
import com.rendator.android.network.req.ExpressCompanyReq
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
import com.rendator.android.network.req.LikeCommentReq
import com.rendator.android.network.req.LikeTopicReq
import com.rendator.android.network.req.LocationReq
import com.rendator.android.network.req.MainContentReq
import com.rendator.android.network.req.MerchantTopicDetailReq
import com.rendator.android.network.req.MineTopicListReq
import com.rendator.android.network.req.MyFavoriteXiangWuReq
import com.rendator.android.network.req.MyFlowerLogReq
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
import com.rendator.android.network.req.SetNoticeStatusReq
import com.rendator.android.network.req.ShareMarkReq
import com.rendator.android.network.req.ShareReq
import com.rendator.android.network.req.SharingGoLotteryReq
import com.rendator.android.network.req.SharingGoReceiveReq
import com.rendator.android.network.req.SimilarReq
import com.rendator.android.network.req.SponsorListReq
import com.rendator.android.network.req.SponsorReq
import com.rendator.android.network.req.SuggestPerson
import com.rendator.android.network.req.TagSearchReq
import com.rendator.android.network.req.TopicInfoReq
import com.rendator.android.network.req.TopicReq
import com.rendator.android.network.req.UserBgImageReq
import com.rendator.android.network.req.UserInfoReq
import com.rendator.android.network.req.UserReq
import com.rendator.android.network.req.UserTimelineReq
import com.rendator.android.network.req.WxPayCallbackReq
import com.rendator.android.network.req.WxPayPackageReq
import com.rendator.android.network.req.ZfbPayPackageReq
import com.rendator.support.data.model.info.PageInfo
import io.reactivex.Observable
import java.util.ArrayList
import okhttp3.RequestBody
import okhttp3.ResponseBody
import retrofit2.http.Body
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Url

interface ApiService {

    /**
     * 浇水，url 由调用端动态传入
     */
    @POST
    fun takeWater(@Body req: TakeWaterReq, @Url url: String): Observable<BaseResponse<TakeWaterResp>>

    /**
     * The endpoint comes only from url. A relative value resolves against the Retrofit base URL,
     * and an absolute one replaces the base URL entirely. The payload type is Any, so no specific
     * response class is bound to the data.
     */
    @POST
    fun saveGarden(@Body req: GardenSaveReq, @Url url: String): Observable<BaseResponse<Any>>

    /**
     * Uses the same JoinedListResp result type as getJoinedList and getTopicSquareList, so code
     * that reads that list works for all three calls even though each sends a different request
     * class.
     */
    @POST
    fun joinedListByOthers(@Body req: OthersReq, @Url url: String): Observable<BaseResponse<JoinedListResp>>

    /**
     * The fixed path has no leading slash, so Retrofit appends it to the base URL's path. With a
     * base ending in "/api/", the request goes to ".../api/v1/topics/share"; a leading slash would
     * instead resolve from the host root.
     */
    @POST("v1/topics/share")
    fun shareTopic(@Body req: ShareTopicReq): Observable<BaseResponse<Any>>

    /**
     * Has the same parameter and return types as updateTopicOperation further down. Only the url
     * the caller passes decides which server action runs.
     */
    @POST
    fun operateTopic(@Body req: TopicOperationReq, @Url url: String): Observable<BaseResponse<Any>>

    /**
     * Returns BaseResponseArray instead of BaseResponse, so the payload decodes as a collection of
     * BannerHashTag items rather than a single object.
     */
    @POST
    fun getTopicSquareBanners(@Body req: TopicSquareReq, @Url url: String): Observable<BaseResponseArray<BannerHashTag>>

    /**
     * The default url lets Kotlin callers write addHashtag(req). Java callers must pass the URL
     * explicitly, because Kotlin defaults on interface methods are not exposed to Java as
     * overloads.
     */
    @POST
    fun addHashtag(@Body req: AddHashtagReq, @Url url: String = ApiConstant.ADD_HASHTAG): Observable<BaseResponse<HashtagResp>>

    @POST("v1/articles/save")
    fun saveArticle(@Body req: ArticleSaveReq): Observable<BaseResponse<ArticleSaveResp>>

    /**
     * Because req comes first and url second, a caller who wants a different endpoint passes it as
     * the second argument or by name. Omitting it sends the request to
     * ApiConstant.SEARCH_ASSOCIATEKW.
     */
    @POST
    fun associateKw(@Body req: AssociateKwReq, @Url url: String = ApiConstant.SEARCH_ASSOCIATEKW): Observable<BaseResponse<AssociateKwResp>>

    @POST
    fun categoryRecommend(@Body req: CategoryRecommendReq, @Url url: String = ApiConstant.CATEGORY_RECOMMEND): Observable<BaseResponse<CategoryRecommendResp>>

    @POST("v1/AppVersion/index")
    fun checkUpdate(@Body req: CheckUpdateReq): Observable<BaseResponse<CheckUpdateResp>>

    /**
     * This path has no "v1/" prefix, unlike many others here, yet it still resolves against the
     * same base URL. The segment after the last slash of the base is what decides where it lands.
     */
    @POST("topic/docomments")
    fun postComment(@Body req: CommentReq): Observable<BaseResponse<CommentResponse>>

    @POST
    fun followHashtag(@Body req: FollowHashtagReq, @Url url: String = ApiConstant.FOLLOW_HASHTAG): Observable<BaseResponse<Any>>

    @POST
    fun hashtagDetailRecommend(@Body req: HashtagDetailRecommendReq, @Url url: String = ApiConstant.HASHTAG_DETAIL_RECOMMEND): Observable<BaseResponse<DetailRecommendResp>>

    @POST("topic/commentlike")
    fun likeComment(@Body req: LikeCommentReq): Observable<BaseResponse<LikeCommentResp>>

    /**
     * Returns one nested LocationResp.City. By contrast, searchCity returns a list of the same
     * nested type, and listAllCity returns a list of the outer LocationResp, so the three results
     * are not interchangeable.
     */
    @POST
    fun getCity(@Body req: LocationReq, @Url url: String = ApiConstant.GET_CITY): Observable<BaseResponse<LocationResp.City>>

    @POST("user/myflowerlog")
    fun getMyFlowerLog(@Body req: MyFlowerLogReq): Observable<BaseResponse<MyFlowerLogResp>>

    @POST("v1/order/getAfterPayed")
    fun getAfterPayed(@Body req: OrderInfoAfterPayReq): Observable<BaseResponse<AfterPayedResp>>

    @POST("v1/order/selfPickup")
    fun selfPickupOrder(@Body req: OrderSelfPost): Observable<BaseResponse<Any>>

    @POST("v1/order/savelog")
    fun saveOrderLog(@Body req: OrderStatusReq): Observable<BaseResponse<Any>>

    @POST("topic/savetopic_v2")
    fun publishTopic(@Body req: PublishReq): Observable<BaseResponse<PublishResp>>

    @POST
    fun searchTopic(@Body req: SearchTopicReq, @Url url: String = ApiConstant.SEARCH_TOPIC): Observable<BaseResponse<SearchTopicResp>>

    @POST
    fun searchUser(@Body req: SearchUserReq, @Url url: String = ApiConstant.SEARCH_USER): Observable<BaseResponse<SearchUserResp>>

    @POST("user/setNoticeStatus")
    fun setNoticeStatus(@Body req: SetNoticeStatusReq): Observable<BaseResponse<Any>>

    @POST("v1/topics/sponsors")
    fun getSponsorList(@Body req: SponsorListReq): Observable<BaseResponse<SponsorListResp>>

    @POST("topic/sponsor")
    fun sponsorTopic(@Body req: SponsorReq): Observable<BaseResponse<SponsorResp>>

    @POST
    fun tagSearch(@Body req: TagSearchReq, @Url url: String = ApiConstant.SEARCH_HASH_TAG): Observable<BaseResponseArray<TagSearchResp>>

    @POST("v1/topics/topicInfo")
    fun getTopicInfo(@Body req: TopicInfoReq): Observable<BaseResponse<TopicInfoResp>>

    @POST("poster/userinvite")
    fun inviteUser(@Body req: UserInfoReq): Observable<ResponseBody>

    @POST("v1/order/wxpaycallback")
    fun wxPayCallback(@Body req: WxPayCallbackReq): Observable<BaseResponse<Any>>

    /**
     * The two payment channels use separate request and response classes, this one and
     * getZfbPayPackage below, so no parsing code is shared between them.
     */
    @POST("v1/order/getpaypackage")
    fun getWxPayPackage(@Body req: WxPayPackageReq): Observable<BaseResponse<WxPayPackageResp>>

    @POST("v1/order/orderAliPay")
    fun getZfbPayPackage(@Body req: ZfbPayPackageReq): Observable<BaseResponse<ZfbPayPackageResp>>

    @FormUrlEncoded
    @POST("v1/qrcodeChannel/readqrcode")
    fun readQrCode(@Field("qrcode") qrcode: String): Observable<BaseResponse<QRResult>>

    /**
     * The Int couponId is converted with toString. For example, outTradeNo "A1" with couponId 12
     * is sent as the body "outTradeNo=A1&couponId=12", with fields in parameter order.
     */
    @FormUrlEncoded
    @POST("v1/order/alipayResult")
    fun reportAlipayResult(@Field("outTradeNo") outTradeNo: String, @Field("couponId") couponId: Int): Observable<BaseResponse<Any>>

    @FormUrlEncoded
    @POST
    fun reportStep(@Url url: String, @Field("stepNum") stepNum: Int, @Field("state") state: String): Observable<BaseResponse<Any>>

    @POST
    fun check(@Url url: String, @Body req: CheckReq): Observable<BaseResponse<CheckResp>>

    @POST
    fun composeTopic(@Url url: String, @Body req: ComposeTopicReq): Observable<BaseResponse<Any>>

    @POST
    fun inviteAuth(@Url url: String, @Body req: InviteAuthReq): Observable<BaseResponse<Any>>

    @POST
    fun getJoinedList(@Url url: String, @Body req: JoinedListReq): Observable<BaseResponse<JoinedListResp>>

    /**
     * Has the same request and response types as getMyPostList further down, so only the url
     * decides which list the server returns.
     */
    @POST
    fun getMyPosts(@Url url: String, @Body req: MyPostReq): Observable<BaseResponse<MyPostResp>>

    /**
     * Both this method and getThemeMyPosts decode into ThemePage, from a ThemePageReq here and a
     * MyPostReq there.
     */
    @POST
    fun getThemePage(@Url url: String, @Body req: ThemePageReq): Observable<BaseResponse<ThemePage>>

    @POST
    fun switchTheme(@Url url: String, @Body req: ThemeSwitchReq): Observable<BaseResponse<ThemeSwitchResp>>

    @POST
    fun getTopicSquareList(@Url url: String, @Body req: TopicSquareReq): Observable<BaseResponse<JoinedListResp>>

    @POST
    fun getUserList(@Url url: String, @Body req: UserListReq): Observable<BaseResponse<UserListResp>>

    @POST
    fun getAddressAreas(@Url url: String, @Body req: AddressAreaReq): Observable<BaseResponse<AddressAreaDataBean>>

    @POST
    fun updateDefaultAddress(@Url url: String, @Body req: AddressIdReq): Observable<BaseResponse<Any>>

    @POST
    fun deleteAddresses(@Url url: String, @Body req: AddressIdsReq): Observable<BaseResponse<Any>>

    @POST
    fun applyLike(@Url url: String, @Body req: ApplyLikeReq): Observable<BaseResponse<Any>>

    @POST
    fun getAreaCode(@Url url: String, @Body req: AreaCodeReq): Observable<BaseResponse<AreaCodeResp>>

    @POST
    fun getBrand(@Url url: String, @Body req: BrandReq): Observable<BaseResponse<BrandDataBean>>

    @POST
    fun checkImage(@Url url: String, @Body req: CheckImgReq): Observable<BaseResponse<CheckImgResp>>

    @POST
    fun getCouponList(@Url url: String, @Body req: CouponListReq): Observable<BaseResponse<CouponListBean>>

    @POST
    fun dislikeRecommendUser(@Url url: String, @Body req: DisLikeRecommendUserReq): Observable<BaseResponse<Any>>

    @POST
    fun getDislikeReasons(@Url url: String, @Body req: DislikeReasonListReq): Observable<BaseResponse<DislikeReasonListResp>>

    @POST
    fun getReadTiming(@Url url: String, @Body req: EncryptTopicReq): Observable<BaseResponse<ReadTimingResp>>

    @POST
    fun getAppEvaluation(@Url url: String, @Body req: EvaluationReq): Observable<BaseResponse<AppEvaluationResp>>

    /**
     * The default sits on the first parameter, so a Kotlin caller who relies on it must name the
     * body, as in expressCompany(req = r). Passing r alone would try to bind it to url and fail to
     * compile.
     */
    @POST
    fun expressCompany(@Url url: String = ApiConstant.EXPRESS_COMPANY, @Body req: ExpressCompanyReq): Observable<BaseResponse<ExpressCompanyResp>>

    @POST
    fun sponsorFeed(@Url url: String, @Body req: FeedSponsorReq): Observable<BaseResponse<SponsorResp>>

    @POST
    fun toppingFeed(@Url url: String, @Body req: FeedToppingReq): Observable<BaseResponse<Any>>

    @POST
    fun getFollowed(@Url url: String, @Body req: FollowedReq): Observable<BaseResponse<FollowedResp>>

    /**
     * Shares GetGifResp with searchGif, so hot and searched GIF results decode into the same
     * class. The url default again forces req to be passed by name when url is omitted.
     */
    @POST
    fun getHotGif(@Url url: String = ApiConstant.GET_HOT_GIF, @Body req: GetHotGifReq): Observable<BaseResponse<GetGifResp>>

    /**
     * Decodes into HashTagWaterFallResp. This is a different type from getNewHashtagList at the
     * end of the interface, despite the similar name.
     */
    @POST
    fun getNewHashtagTopicList(@Url url: String = ApiConstant.HASHTAG_TOPICLIST, @Body req: GethashtagTopicListReq): Observable<BaseResponse<HashTagWaterFallResp>>

    @POST
    fun getGiverOrders(@Url url: String, @Body req: GiveOrderListReq): Observable<BaseResponse<OrderGiverData>>

    @POST
    fun cashGroupMoney(@Url url: String, @Body req: GroupMoneyCashReq): Observable<BaseResponse<Any>>

    @POST
    fun getGroupMoneySmsCode(@Url url: String, @Body req: GroupMoneyCodeReq): Observable<BaseResponse<SmsCodeResp>>

    @POST
    fun getGroupMoneyUserInfo(@Url url: String, @Body req: GroupMoneyUserInfoReq): Observable<BaseResponse<GroupMoneyUserInfoBean>>

    @POST
    fun verifyGroupMoney(@Url url: String, @Body req: GroupMoneyVerify): Observable<BaseResponse<VerifyCodeResp>>

    @POST
    fun getRecommendHashTags(@Url url: String, @Body req: HashTagReq): Observable<BaseResponse<RecommendHashTagListResp>>

    @POST
    fun getHashTags(@Url url: String, @Body req: HashTagsReq): Observable<BaseResponse<HashTagsResp>>

    @POST
    fun getHomepageFeed(@Url url: String, @Body req: HomepageFeedReq): Observable<BaseResponse<HomepageFeedResp>>

    @POST
    fun jackPot(@Url url: String, @Body req: JackPotReq): Observable<BaseResponse<Any>>

    @POST
    fun likeTopic(@Url url: String, @Body req: LikeTopicReq): Observable<BaseResponse<LikeTopicResp>>

    /**
     * Decodes into the same MainWaterFallResp as searchContent, so both calls yield the same
     * payload shape.
     */
    @POST
    fun getMainContent(@Url url: String, @Body req: MainContentReq): Observable<BaseResponse<MainWaterFallResp>>

    @POST
    fun getMerchantTopicDetail(@Url url: String, @Body req: MerchantTopicDetailReq): Observable<BaseResponse<MerchantTopicDetailResp>>

    @POST
    fun getMineTopicList(@Url url: String, @Body req: MineTopicListReq): Observable<BaseResponse<MineTopicListData>>

    @POST
    fun getMyFavorites(@Url url: String, @Body req: MyFavoriteXiangWuReq): Observable<BaseResponse<MyFavoritesWaterFallResp>>

    @POST
    fun reviewOrder(@Url url: String, @Body req: OrderReviewReq): Observable<BaseResponse<Any>>

    @POST
    fun getRecommendUsers(@Url url: String, @Body req: PageNumReq): Observable<BaseResponse<RecommendUsersRep>>

    /**
     * This and the next four pk calls return raw ResponseBody, so their replies are parsed by the
     * caller, unlike pkReviewFeed. Each has a default url on the first parameter, so the request
     * must be passed by name when the default is used.
     */
    @POST
    fun pkChallenge(@Url url: String = ApiConstant.PK_CHALLENGE, @Body req: PkChallengeReq): Observable<ResponseBody>

    @POST
    fun pkGetRoomInfo(@Url url: String = ApiConstant.PK_ROOM, @Body req: PkGetRoomReq): Observable<ResponseBody>

    @POST
    fun pkGiveUp(@Url url: String = ApiConstant.PK_GIVE_UP, @Body req: PkGiveUp): Observable<ResponseBody>

    @POST
    fun pkJoin(@Url url: String = ApiConstant.PK_JOIN, @Body req: PkJoinReq): Observable<ResponseBody>

    @POST
    fun pkRefuse(@Url url: String = ApiConstant.PK_REFUSE, @Body req: PkRefuseReq): Observable<ResponseBody>

    /**
     * Retrofit passes the full generic type to the converter, so the nested PageInfo list decodes
     * with FeedVideoInfo elements rather than untyped maps.
     */
    @POST
    fun pkReviewFeed(@Url url: String = ApiConstant.PK_REVIEW_FEED, @Body req: PkReviewFeedReq): Observable<BaseResponse<PageInfo<List<FeedVideoInfo>>>>

    @POST
    fun popularize(@Url url: String, @Body req: PopularizeReq): Observable<BaseResponse<Any>>

    @POST
    fun getPushPopupState(@Url url: String, @Body req: PushPopupStateReq): Observable<BaseResponse<PushPopupStateResp>>

    @POST
    fun getRePostInfo(@Url url: String, @Body req: RePostInfoReq): Observable<BaseResponse<FollowFeedItemBean>>

    @POST
    fun getRedPacketCash(@Url url: String, @Body req: RedPacketGetCashReq): Observable<BaseResponse<Any>>

    @POST
    fun getRedPacketRainResult(@Url url: String, @Body req: RedPacketRainResultReq): Observable<BaseResponse<RedPacketRainResultResp>>

    @POST
    fun getRedPacketShareList(@Url url: String, @Body req: RedPacketShareListReq): Observable<BaseResponse<RedPacketList>>

    @POST
    fun getRedPacketTotalGains(@Url url: String, @Body req: RedPacketTotalGainsReq): Observable<BaseResponse<RedPacketTotalGainsResp>>

    @POST
    fun reportDislike(@Url url: String, @Body req: ReportDislikeReq): Observable<BaseResponse<Any>>

    @POST
    fun saveAddress(@Url url: String, @Body req: SaveAddressReq): Observable<BaseResponse<Any>>

    /**
     * Returns a list of LocationResp.City, where getCity returns a single City. An empty match
     * comes back as an empty or absent list inside the envelope, not as an error.
     */
    @POST
    fun searchCity(@Url url: String, @Body req: SearchCityReq): Observable<BaseResponseArray<LocationResp.City>>

    /**
     * The default url on the first parameter means callers name req when they omit url. Results
     * share MainWaterFallResp with getMainContent.
     */
    @POST
    fun searchContent(@Url url: String = ApiConstant.SEARCH_CONTENT, @Body req: SearchContentReq): Observable<BaseResponse<MainWaterFallResp>>

    @POST
    fun searchGif(@Url url: String = ApiConstant.SEARCH_GIF, @Body req: SearchGifReq): Observable<BaseResponse<GetGifResp>>

    @POST
    fun markShare(@Url url: String, @Body req: ShareMarkReq): Observable<BaseResponse<Any>>

    @POST
    fun getShareInfo(@Url url: String, @Body req: ShareReq): Observable<BaseResponse<ShareInfoResp>>

    @POST
    fun sharingGoLottery(@Url url: String, @Body req: SharingGoLotteryReq): Observable<BaseResponse<Any>>

    @POST
    fun sharingGoReceive(@Url url: String, @Body req: SharingGoReceiveReq): Observable<BaseResponse<Any>>

    @POST
    fun getSimilar(@Url url: String, @Body req: SimilarReq): Observable<BaseResponse<SimilarResp>>

    /**
     * Decodes into SearchUserResp, the same type searchUser returns, even though the request class
     * differs.
     */
    @POST
    fun getSuggestedPersons(@Url url: String, @Body req: SuggestPerson): Observable<BaseResponse<SearchUserResp>>

    /**
     * Both this call and reportUser decode into ReportSuccess. getJackPotInfo reuses the same
     * TopicReq with a different result type.
     */
    @POST
    fun reportTopic(@Url url: String, @Body req: TopicReq): Observable<BaseResponse<ReportSuccess>>

    @POST
    fun setUserBgImage(@Url url: String, @Body req: UserBgImageReq): Observable<BaseResponse<Any>>

    @POST
    fun reportUser(@Url url: String, @Body req: UserReq): Observable<BaseResponse<ReportSuccess>>

    @POST
    fun getUserTimeline(@Url url: String, @Body req: UserTimelineReq): Observable<BaseResponse<UserTimeLineResp>>

    /**
     * The single form field "status" carries the string as given. For example, "1" is sent as
     * "status=1".
     */
    @FormUrlEncoded
    @POST
    fun setStatus(@Url url: String, @Field("status") status: String): Observable<BaseResponse<Any>>

    /**
     * The caller builds the RequestBody itself, so the converter is bypassed and the Content-Type
     * comes from that body. The reply is also raw, leaving both encoding and decoding to the
     * caller.
     */
    @POST
    fun postRawBody(@Url url: String, @Body body: RequestBody): Observable<ResponseBody>

    /**
     * Takes the same OthersReq as joinedListByOthers but decodes a GardenAchivement payload
     * instead.
     */
    @POST
    fun getGardenAchievement(@Body req: OthersReq, @Url url: String): Observable<BaseResponse<GardenAchivement>>

    @POST
    fun updateTopicOperation(@Body req: TopicOperationReq, @Url url: String): Observable<BaseResponse<Any>>

    /**
     * Reuses PublishReq and PublishResp from publishTopic with a different fixed path, so one
     * request class serves both creating and editing.
     */
    @POST("v1/Topics/edittopic")
    fun editTopic(@Body req: PublishReq): Observable<BaseResponse<PublishResp>>

    /**
     * POST with no body parameter: Retrofit sends an empty request body, since POST requires one.
     * Because url has a default, recommendKw() with no arguments is a complete call.
     */
    @POST
    fun recommendKw(@Url url: String = ApiConstant.SEARCH_RECOMMENDKW): Observable<BaseResponseArray<RecommendKwResp>>

    @POST
    @FormUrlEncoded
    fun confirmApply(@Url url: String, @Field("applyId") applyId: Int): Observable<BaseResponse<Any>>

    /**
     * Takes the same CheckReq as check but decodes into CodeResp instead of CheckResp, so the two
     * results cannot be swapped.
     */
    @POST
    fun checkCode(@Url url: String, @Body req: CheckReq): Observable<BaseResponse<CodeResp>>

    @POST
    fun getMyPostList(@Url url: String, @Body req: MyPostReq): Observable<BaseResponse<MyPostResp>>

    @POST
    fun getJackPotInfo(@Url url: String, @Body req: TopicReq): Observable<BaseResponse<JackPotInfoResp>>

    /**
     * Posts the form field "code" and returns the raw body. getPageTips sends the same field name
     * but receives a typed PageTipsHash envelope.
     */
    @POST
    @FormUrlEncoded
    fun submitCode(@Url url: String, @Field("code") code: String): Observable<ResponseBody>

    /**
     * Another body-less POST, so the request carries only the url and an empty body.
     */
    @POST
    fun getSharingGoIndex(@Url url: String): Observable<BaseResponse<SharingGoIndexResp>>

    @POST
    fun getThemeMyPosts(@Url url: String, @Body req: MyPostReq): Observable<BaseResponse<ThemePage>>

    @POST
    @FormUrlEncoded
    fun getPageTips(@Url url: String, @Field("code") code: String): Observable<BaseResponse<PageTipsHash>>

    /**
     * Returns a list payload, like getSharingGoOrders below. Both take only a url and send an
     * empty body.
     */
    @POST
    fun getSharingGoWinners(@Url url: String): Observable<BaseResponseArray<SharingGoWinnerResp>>

    /**
     * topicId is a String form field sent exactly as passed. For example, "77" becomes
     * "topicId=77".
     */
    @POST
    @FormUrlEncoded
    fun getArticleDetail(@Url url: String, @Field("topicId") topicId: String): Observable<BaseResponse<ArticleDetailResp>>

    @POST
    fun getSharingGoOrders(@Url url: String): Observable<BaseResponseArray<SharingGoOrdersResp>>

    @POST
    @FormUrlEncoded
    fun getTransferInfo(@Url url: String, @Field("url") targetUrl: String): Observable<BaseResponse<TransferResp>>

    /**
     * A GET with an absolute default URL, so the base URL is ignored and no body is sent. The
     * reply is raw, and the caller reads the text content directly.
     */
    @GET
    fun webviewVersion(@Url url: String = "https://static.example/mobile/version.text"): Observable<ResponseBody>

    @POST
    @FormUrlEncoded
    fun fetchUrl(@Url url: String, @Field("url") targetUrl: String): Observable<ResponseBody>

    /**
     * Body-less POST to the given url. The payload decodes into RedPacketSignInResp.
     */
    @POST
    fun getRedPacketSignIn(@Url url: String): Observable<BaseResponse<RedPacketSignInResp>>

    @POST
    @FormUrlEncoded
    fun getFeedId(@Url url: String, @Field("topicId") topicId: String): Observable<BaseResponse<FeedIdResp>>

    @POST
    fun getRedPacketInfo(@Url url: String): Observable<BaseResponse<RedPacketInfoResp>>

    @POST
    @FormUrlEncoded
    fun getMineIndex(@Url url: String, @Field("userId") userId: String): Observable<BaseResponse<MineIndexResp>>

    /**
     * Returns a list of the outer LocationResp, unlike getCity and searchCity, which use the
     * nested City type. The default url makes listAllCity() a complete call.
     */
    @POST
    fun listAllCity(@Url url: String = ApiConstant.LIST_ALL_CITY): Observable<BaseResponseArray<LocationResp>>

    @POST
    @FormUrlEncoded
    fun getTradeEvaluation(@Url url: String, @Field("userId") userId: String): Observable<BaseResponse<TradeEvaluationInfo>>

    @POST
    fun typeList(@Url url: String = ApiConstant.TYPE_LIST): Observable<BaseResponseArray<TypeResp>>

    @POST
    fun isVerifyPhone(@Url url: String): Observable<BaseResponse<IsVerifyPhoneResp>>

    /**
     * Body-less POST with a default url, so getCosToken() needs no arguments. The decoded
     * CosTokenResp is the only typed result here tied to uploads.
     */
    @POST
    fun getCosToken(@Url url: String = ApiConstant.COS_TOKEN): Observable<BaseResponse<CosTokenResp>>

    @POST
    fun callTime(@Url url: String = ApiConstant.CALL_TIME): Observable<BaseResponse<CallTimeResp>>

    @POST
    fun publishPrice(@Url url: String = ApiConstant.PUBLISH_PRICE): Observable<BaseResponse<PublishPriceResp>>

    @POST
    fun getFlowerSign(@Url url: String): Observable<BaseResponse<FlowerSignResp>>

    /**
     * One of three form-encoded calls with a fixed path, alongside readQrCode and
     * reportAlipayResult. The Kotlin name eanCode is sent under the key "ean_code".
     */
    @FormUrlEncoded
    @POST("v1/eanGoods")
    fun getEanGoods(@Field("ean_code") eanCode: String): Observable<BaseResponse<EanGoodsResp>>

    /**
     * Body-less POST whose payload type is Any. It can target any url where only the envelope of
     * the reply matters.
     */
    @POST
    fun postNoResult(@Url url: String): Observable<BaseResponse<Any>>

    @POST
    fun getPublishGreeting(@Url url: String): Observable<BaseResponse<PublishGreetingResp>>

    @POST
    fun getPopularizeDetail(@Url url: String): Observable<BaseResponse<PopularizeDetail>>

    /**
     *  退出登录
     */
    @POST
    fun logout(@Url url: String = ApiConstant.LOGOUT): Observable<BaseResponse<Any>>

    /**
     * 栏目列表
     */
    @POST
    fun postNaviList(@Url url: String = ApiConstant.POST_NAVI_LIST): Observable<BaseResponse<ArrayList<NavigationListResp>>>

    /**
     * The default url makes getNewHashtagList() a complete call. It decodes HashtagListResp, not
     * the HashTagWaterFallResp of getNewHashtagTopicList.
     */
    @POST
    fun getNewHashtagList(@Url url: String = ApiConstant.NEWMIXED_HASHTAG_LIST): Observable<BaseResponse<HashtagListResp>>
}
