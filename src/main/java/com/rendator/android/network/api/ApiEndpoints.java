/*
 * Collects the request URLs the app's network layer uses, as String constants on an interface, so
 * each is implicitly public, static and final and is read as ApiEndpoints.name or through any
 * implementing class. Each value joins one of the five imported base constants (HOST_NORMAL,
 * HOST_JIBZ, HOST_ACTIVITY, HOST_SOCIAL or UPLOAD_IMAGE_BASE_API) with a relative path. None of
 * the paths starts with a slash, so any separator between host and path must come from the base
 * constant. The values are fixed once the interface is initialized and hold no mutable state, and
 * editing one base constant moves every endpoint built on it.
 */
package com.rendator.android.network.api;

import static com.rendator.support.constants.BaseApiConstant.HOST_ACTIVITY;
import static com.rendator.support.constants.BaseApiConstant.HOST_JIBZ;
import static com.rendator.support.constants.BaseApiConstant.HOST_NORMAL;
import static com.rendator.support.constants.BaseApiConstant.HOST_SOCIAL;
import static com.rendator.support.constants.BaseApiConstant.UPLOAD_IMAGE_BASE_API;

/**
 * Backend endpoint URLs, built from the base hosts in BaseApiConstant.
 */
public interface ApiEndpoints {

    // ==================== Home & Feed Endpoints ====================

    String homeIndex = HOST_NORMAL + "v1/home/index";

    /**
     * Same host and same path as homeIndex, so both constants hold equal strings; editing only one
     * of them makes the two names point at different URLs.
     */
    String homeIndexAlt = HOST_NORMAL + "v1/home/index";

    /**
     * Shares its host and path with topicsIndexAlt below, and topicDetail sits under the same
     * v1/topics prefix.
     */
    String topicsIndex = HOST_NORMAL + "v1/topics/index";

    /**
     * Equal in value to topicsIndex; keep the pair in step when the route changes.
     */
    String topicsIndexAlt = HOST_NORMAL + "v1/topics/index";

    String topicDetail = HOST_NORMAL + "v1/topics/detail";

    /**
     * Served from HOST_NORMAL, while loginUserInfo and loginUserInfoAlt further down use
     * HOST_JIBZ, so a change to one host leaves the others untouched.
     */
    String userInfo = HOST_NORMAL + "v1/mine/getuserinfo";

    String simpleUser = HOST_NORMAL + "v1/simple/user";

    /**
     * The trailing merchant code is part of the route and is sent exactly as written;
     * merchantXsaa00000018 and merchantXscc00000001 share this HOST_JIBZ plus ia077/merchant
     * prefix and differ only in that last segment.
     */
    String merchantXsaa00000010 = HOST_JIBZ + "ia077/merchant/XSAA00000010";

    String merchantXsaa00000018 = HOST_JIBZ + "ia077/merchant/XSAA00000018";

    /**
     * Differs from myReleaseTopics, which ends in the same myposttopic segment but under
     * v1/MineRelease, so the two resolve to separate routes on the same host.
     */
    String myPostedTopics = HOST_NORMAL + "topic/myposttopic";

    String myPostedVideos = HOST_NORMAL + "topic/mypostvideo";

    /**
     * Not interchangeable with followList, follow or doFollow below: each joins a different host
     * or path, for example followList is HOST_JIBZ plus fa055/user/follow/list.
     */
    String followedList = HOST_NORMAL + "v1/mine/getFollowedList";

    String myFollowers = HOST_NORMAL + "user/myfollowers";

    String searchTopics = HOST_NORMAL + "search/Topics/search";

    String cullingVideos = HOST_NORMAL + "favorite/cullingvideo";

    /**
     * Three "mine index" routes exist: this one on HOST_NORMAL, mineIndexAlt as HOST_JIBZ plus
     * ba037/mine/index, and mineIndexV2 as HOST_JIBZ plus ba037/v2/mine/index.
     */
    String mineIndex = HOST_NORMAL + "v1/mine/index";

    String myFlowerTasks = HOST_NORMAL + "user/myflowertask";

    String mooncakeList = HOST_NORMAL + "campain/mooncakelist";

    String brandRecommend = HOST_JIBZ + "as/brand/recommend";

    String brandTopics = HOST_NORMAL + "v1/brands/topics";

    /**
     * The address routes share the HOST_JIBZ plus ba037/address prefix, as do queryUserAddress,
     * findAreasByParentAreaId and queryAreaByNames elsewhere in the interface.
     */
    String updateDefaultAddress = HOST_JIBZ + "ba037/address/updateDefaultAddress";

    String deleteAddress = HOST_JIBZ + "ba037/address/delAddress";

    /**
     * Carries a v3 segment after ba037 that the neighbouring address routes lack, so it cannot be
     * derived from them by swapping the last segment.
     */
    String addOrUpdateAddress = HOST_JIBZ + "ba037/v3/address/addOrUpdateUserAddress";

    String couponFreight = HOST_NORMAL + "v1/mine/getCouponFreight";

    String couponRecharge = HOST_NORMAL + "activitycoupon/recharge";

    /**
     * Joins HOST_NORMAL with an underscore-style path; mineSetUserProfile is a separate route on
     * HOST_JIBZ, so the two names reach different servers if the hosts differ.
     */
    String setUserProfile = HOST_NORMAL + "v1/mine/set_user_profile";

    /**
     * Not the same URL as mineSetUserName, which uses HOST_JIBZ and the camel-case setUserName
     * segment.
     */
    String setUserName = HOST_NORMAL + "v1/mine/set_user_name";

    String likeTopics = HOST_NORMAL + "v1/like/topics";

    /**
     * These two upload constants are the only ones built on UPLOAD_IMAGE_BASE_API instead of a
     * HOST_ base, and they hold equal strings.
     */
    String uploadImage = UPLOAD_IMAGE_BASE_API + "upload/cdnimage";

    /**
     * Identical in value to uploadImage; edit both together or the two names drift apart.
     */
    String uploadImageAlt = UPLOAD_IMAGE_BASE_API + "upload/cdnimage";

    /**
     * mineSetUserAvatar below reaches a similar-looking route on HOST_JIBZ, so changing one host
     * leaves the other untouched.
     */
    String setUserAvatar = HOST_NORMAL + "v1/mine/set_user_avatar";

    String topicSponsor = HOST_NORMAL + "topic/sponsor";

    String myFlowerLog = HOST_NORMAL + "user/myflowerlog";

    /**
     * Listing runs on HOST_JIBZ under aa039, while deleteMyVideoList further down stays on
     * HOST_NORMAL, so a host change affects the two differently.
     */
    String myVideoList = HOST_JIBZ + "aa039/v1/mine/myvideolst";

    String myFavShareList = HOST_NORMAL + "v1/mine/my_fav_shares_lst";

    String myFavVideoList = HOST_NORMAL + "v1/mine/my_fav_videos_lst";

    String deleteMyVideoList = HOST_NORMAL + "v1/mine/delmyvideolst";

    String cancelLikeTopic = HOST_NORMAL + "v1/mine/cancelLikeTopic";

    /**
     * smsCodeV2 is a separate route on HOST_JIBZ under ba037, not this path with a version added.
     */
    String smsCode = HOST_NORMAL + "v1/users/smscode";

    /**
     * Built on HOST_JIBZ with ba037/v1, unlike smsCode just above, so the code request and the
     * login call may go to different bases.
     */
    String login = HOST_JIBZ + "ba037/v1/users/login";

    String topicInfo = HOST_NORMAL + "v1/mine/topicinfo";

    String payPackage = HOST_NORMAL + "v1/order/getpaypackage";

    String myOrderList = HOST_NORMAL + "v1/order/getmyorderlst";

    String orderInfoPage = HOST_NORMAL + "v1/order/orderInfoPage";

    /**
     * myRadioTopicListAlt reuses the thx/topic/getmylst4radio path but prefixes aa039 and switches
     * to HOST_JIBZ.
     */
    String myRadioTopicList = HOST_NORMAL + "thx/topic/getmylst4radio";

    String bidList = HOST_NORMAL + "v1/topics/bidList";

    String topicBids = HOST_NORMAL + "v1/topics/bids";

    String topicReduces = HOST_NORMAL + "v1/topics/reduces";

    String timeline = HOST_NORMAL + "user/timeline";

    String myReleaseTopics = HOST_NORMAL + "v1/MineRelease/myposttopic";

    String deleteTopic = HOST_NORMAL + "topic/deltopic";

    /**
     * Sits under jc029/homepage/feed, while rePost, rePostInfo and rePostSponsor use jd063, so
     * these routes do not share a prefix.
     */
    String deleteRePost = HOST_JIBZ + "jc029/homepage/feed/rePost/del";

    String deleteBidLog = HOST_NORMAL + "v1/topics/delbidLog";

    String wxPayCallback = HOST_NORMAL + "v1/order/wxpaycallback";

    // ==================== Order Management Endpoints ====================

    String cancelOrder = HOST_NORMAL + "v1/order/cancelOrder";

    /**
     * The order routes in this group share HOST_NORMAL plus v1/order; updateOrderRemark,
     * checkApplyStatus and selfSend use ca066/v1/order on HOST_JIBZ instead.
     */
    String deleteOrder = HOST_NORMAL + "v1/order/delOrder";

    /**
     * The path is sent exactly as spelled, so renaming the constant is harmless but editing the
     * string changes the route the server sees.
     */
    String applyPostage = HOST_NORMAL + "v1/order/applyPostag";

    String applyExpress = HOST_NORMAL + "v1/order/applyExpress";

    String saveOrderLog = HOST_NORMAL + "v1/order/savelog";

    // ==================== Comments & Social Endpoints ====================

    String topicComments = HOST_NORMAL + "v1/topics/comments";

    String childComments = HOST_NORMAL + "v1/topics/childComments";

    String doComments = HOST_NORMAL + "topic/docomments";

    String commentLike = HOST_NORMAL + "topic/commentlike";

    /**
     * Grouped under the comments heading yet built on the same v1/order prefix as the order routes
     * above.
     */
    String changeOrderAddress = HOST_NORMAL + "v1/order/changeAddress";

    String rongyunToken = HOST_JIBZ + "imchat/rongyun/token";

    String cullList = HOST_JIBZ + "fa055/culllist";

    String similarRecommend = HOST_JIBZ + "as/similar/recommend";

    String topicList = HOST_JIBZ + "fa055/topic/list";

    String search = HOST_JIBZ + "fa055/search";

    /**
     * Shares the ba037/address prefix with the other address routes despite its place under this
     * heading.
     */
    String findAreasByParentAreaId = HOST_JIBZ + "ba037/address/findAreasByParentAreaId";

    // ==================== Search & Recommendation Endpoints ====================

    String recommendKeywords = HOST_JIBZ + "fa053/search/recommendKw";

    /**
     * The keyword routes share HOST_JIBZ plus fa053; other search routes use different prefixes,
     * such as search and searchHashtag under fa055, searchAs under ma088, and searchTopics on
     * HOST_NORMAL.
     */
    String associateKeywords = HOST_JIBZ + "fa053/search/associateKw";

    String noResultRecommend = HOST_JIBZ + "as/noResult/recommend";

    String recommendTips = HOST_JIBZ + "fa053/search/recommendTips";

    String searchTopicsV1 = HOST_JIBZ + "fa053/topic/search/v1";

    String searchHashtags = HOST_JIBZ + "fa053/hashtag/search";

    String searchUsers = HOST_JIBZ + "fa053/user/search";

    // ==================== Promotion & Activities Endpoints ====================

    String bbhIndex = HOST_ACTIVITY + "api/bbh/index";

    String bbhSetNotice = HOST_ACTIVITY + "api/bbh/setNotice";

    String bbhWinners = HOST_ACTIVITY + "api/bbh/winners";

    String bbhJoin = HOST_ACTIVITY + "api/bbh/join";

    String bbhOrders = HOST_ACTIVITY + "api/bbh/orders";

    String bbhEditOrder = HOST_ACTIVITY + "api/bbh/editOrder";

    // ==================== Category & Recommendation Endpoints ====================

    String indexCategories = HOST_JIBZ + "as/index/cate/v1";

    String indexRecommend = HOST_JIBZ + "as/index/recommend/v1";

    String merchantXscc00000001 = HOST_JIBZ + "ia077/merchant/XSCC00000001";

    // ==================== Social & Feed Endpoints ====================

    String danmakuTopics = HOST_NORMAL + "v1/danmaku/topics";

    String popupInfo = HOST_NORMAL + "v1/popup/info";

    String recommendList = HOST_JIBZ + "fa055/recommend";

    String follow = HOST_JIBZ + "fa055/follow";

    // ==================== Profile Management Endpoints ====================

    String mineSetUserName = HOST_JIBZ + "ba037/mine/setUserName";

    String mineSetUserProfile = HOST_JIBZ + "ba037/mine/setUserProfile";

    String mineSetUserAvatar = HOST_JIBZ + "ba037/mine/setUserAvatar";

    String mineSetUserBackground = HOST_JIBZ + "ba037/mine/setUserBackgroundImg";

    String minePhoneAuth = HOST_JIBZ + "ba037/mine/phoneAuth";

    String visitView = HOST_JIBZ + "ba037/visit/view";

    String visitSetting = HOST_JIBZ + "ba037/visit/setting";

    String visitViewers = HOST_JIBZ + "ba037/visit/viewers";

    // ==================== Mine Endpoints ====================

    String mineIndexAlt = HOST_JIBZ + "ba037/mine/index";

    String mineTopics = HOST_JIBZ + "ba037/mine/topics";

    /**
     * Three user-info routes sit on different hosts and paths: userInfo on HOST_NORMAL, this one
     * as HOST_JIBZ plus user/getloginuserinfo, and loginUserInfoAlt under ba037/v1/mine.
     */
    String loginUserInfo = HOST_JIBZ + "user/getloginuserinfo";

    String doFollow = HOST_JIBZ + "ba037/follow/dofollow";

    String globalConfig = HOST_NORMAL + "v1/home/globalConfig";

    String appVersionIndex = HOST_NORMAL + "v1/AppVersion/index";

    String articleLists = HOST_NORMAL + "v1/articles/lists";

    String popupJumpList = HOST_NORMAL + "v1/Popup/jumpList";

    String popupJumpInfo = HOST_NORMAL + "v1/Popup/jumpInfo";

    String loginUserInfoAlt = HOST_JIBZ + "ba037/v1/mine/loginuserinfo";

    /**
     * Check and verify are distinct paths under the same captcha prefix, so each must be kept
     * separate when either route changes.
     */
    String captchaCheck = HOST_JIBZ + "ba037/common/captcha/check";

    String captchaVerify = HOST_JIBZ + "ba037/common/captcha/verify";

    String smsCodeV2 = HOST_JIBZ + "ba037/smscode/v2";

    String topicInfoDetail = HOST_NORMAL + "v1/topics/topicInfo";

    // ==================== User Management Endpoints ====================

    String newComerList = HOST_NORMAL + "user/newComerList";

    // ==================== Reward & Sign-in Endpoints ====================

    String checkSigninMoney = HOST_ACTIVITY + "api/hbpresent/activity/checksigninmoney";

    String signinMoney = HOST_ACTIVITY + "api/hbpresent/activity/signinmoney";

    String signinInviteInfo = HOST_ACTIVITY + "api/hbpresent/activity/signininviteinfo";

    /**
     * presentRecordAlt further down joins the same host and path, so both names hold equal
     * strings.
     */
    String presentRecord = HOST_ACTIVITY + "api/hbpresent/activity/presentrecord";

    String signinInviteList = HOST_ACTIVITY + "api/hbpresent/activity/signininvitelist";

    // ==================== Home Evaluation & Settings Endpoints ====================

    String evaluate = HOST_JIBZ + "ba040/evaluation/evaluate";

    String updateSetting = HOST_NORMAL + "v1/home/updateSetting";

    // ==================== Sky Rain Promotion Endpoints ====================

    String skyRainBaseInfo = HOST_JIBZ + "eb062/promotion/skyRain/baseInfo";

    String skyRainNewDrawResult = HOST_JIBZ + "eb062/promotion/skyRain/newDrawResult";

    String skyRainNewDrawResultTotal = HOST_JIBZ + "eb062/promotion/skyRain/newDrawResultTotal";

    String skyRainGroupSign = HOST_JIBZ + "eb062/promotion/skyRain/groupSign";

    /**
     * The newmixed routes further down use a different segment from this fa055/mixed prefix.
     */
    String mixedList = HOST_JIBZ + "fa055/mixed/list";

    String joinUserList = HOST_JIBZ + "fa055/join/userlist";

    String followList = HOST_JIBZ + "fa055/user/follow/list";

    String articlePublishList = HOST_JIBZ + "da058/mine/article/publishList";

    String articleLikeList = HOST_JIBZ + "da058/mine/article/likeList";

    String contentLike = HOST_JIBZ + "aa039/v1/mine/contentLike";

    String noticeSwitch = HOST_JIBZ + "fa055/notice/switch";

    String friendOpt = HOST_JIBZ + "jc029/friend/opt";

    String friendRecommend = HOST_JIBZ + "jc029/friend/recommend";

    // ==================== Cloud Storage Endpoints ====================

    String cosToken = HOST_NORMAL + "upload/cosToken";

    // ==================== Thanksgiving Endpoints ====================

    String thanksGivingInitialization = HOST_ACTIVITY + "api/thanksGiving/getInitialization";

    String thanksGivingQrcodeUrl = HOST_ACTIVITY + "api/thanksGiving/getQrcodeUrl";

    String signinFlowerList = HOST_ACTIVITY + "api/signin/signinflowerlist";

    String hbUserInfo = HOST_ACTIVITY + "api/hb/v3/user/info";

    /**
     * Same value as presentRecord; an edit to one leaves the other unchanged.
     */
    String presentRecordAlt = HOST_ACTIVITY + "api/hbpresent/activity/presentrecord";

    // ==================== Square Endpoints ====================

    String squareHashtagList = HOST_JIBZ + "fa055/square/hashtag/list";

    String squareRecommendList = HOST_JIBZ + "fa055/square/recommend/list";

    String squareHashtagTopicList = HOST_JIBZ + "fa055/square/hashtag/topiclist";

    String squareHotFeedList = HOST_JIBZ + "fa055/square/hotfeed/list";

    String searchHashtag = HOST_JIBZ + "fa055/search/hashtag";

    String cullHashtagList = HOST_JIBZ + "fa055/culllist/hashtag";

    String createUser = HOST_JIBZ + "fa055/user/create";

    // ==================== Invitation Endpoints ====================

    String invitationCheck = HOST_JIBZ + "bb078/invitation/check";

    String invitationGet = HOST_JIBZ + "bb078/invitation/get";

    String invitationAuth = HOST_JIBZ + "bb078/invitation/auth";

    // ==================== Activity & Promotion Endpoints ====================

    String activity = HOST_JIBZ + "jd063/activity";

    String specialColumnList = HOST_JIBZ + "ja092/special/column/list";

    String listAllCities = HOST_JIBZ + "ba037/location/listAllCity";

    String searchLocation = HOST_JIBZ + "ba037/location/search";

    String categoryFrontendList = HOST_JIBZ + "da059/category/frontend/list";

    String getCity = HOST_JIBZ + "ba037/location/getCity";

    /**
     * Uses HOST_SOCIAL with jd059, while homepageHashtagRecommend shares that host and prefix but
     * a different path.
     */
    String hashtagRecommend = HOST_SOCIAL + "jd059/topic/hashtag/recommend";

    String floatLayer = HOST_NORMAL + "guideFloatLayer/getFloatLayer";

    String categoryRecommend = HOST_JIBZ + "da061/topic/category_recommend";

    String checkPhone = HOST_ACTIVITY + "api/hb/v3/check/phone";

    String takeVerificationCode = HOST_ACTIVITY + "api/hb/v3/take/verification/code";

    String checkVerificationCode = HOST_ACTIVITY + "api/hb/v3/check/verification/code";

    String topBannerHashtagList = HOST_JIBZ + "fa055/square/top/banner/hashtaglist";

    String mixedOther = HOST_JIBZ + "fa055/mixed/other";

    String riskNotice = HOST_NORMAL + "v1/config/risknotice";

    // ==================== Garden Endpoints ====================

    String gardenAchievement = HOST_SOCIAL + "jd059/garden/achievement";

    String gardenSave = HOST_SOCIAL + "jd059/garden/save";

    /**
     * gardenUnlinkTopicAlt repeats this host and path exactly, so both names produce the same URL.
     */
    String gardenUnlinkTopic = HOST_SOCIAL + "jd059/garden/unlinkTopic";

    String callTimeList = HOST_NORMAL + "v1/order/calltimelist";

    /**
     * Equal in value to gardenUnlinkTopic above.
     */
    String gardenUnlinkTopicAlt = HOST_SOCIAL + "jd059/garden/unlinkTopic";

    String categoryPriceList = HOST_NORMAL + "CategoryPrice/getList";

    // ==================== Watering & Gift Endpoints ====================

    String waterIndex = HOST_NORMAL + "v1/water/index";

    String takeWater = HOST_NORMAL + "v1/water/takeWater";

    String giverTopics = HOST_JIBZ + "bc037/giverTopics";

    String giverOrders = HOST_JIBZ + "bc037/giverOrders";

    String pageTipsList = HOST_NORMAL + "PageTips/getList";

    String pageTipsEncryptStr = HOST_NORMAL + "PageTips/getEncryptStr";

    String newPackageMyList = HOST_NORMAL + "v1/NewPackage/mylist";

    String newPackageList = HOST_NORMAL + "v1/NewPackage/newlist";

    String newPackageStatus = HOST_NORMAL + "v1/NewPackage/status";

    // ==================== Address Endpoints ====================

    String queryUserAddress = HOST_JIBZ + "ba037/address/queryUserAddress";

    String queryAreaByNames = HOST_JIBZ + "ba037/address/queryAreaByAreaNames";

    String updateOrderRemark = HOST_JIBZ + "ca066/v1/order/update/orderRemark";

    String myRadioTopicListAlt = HOST_JIBZ + "aa039/thx/topic/getmylst4radio";

    String saveRadioVideo = HOST_JIBZ + "aa039/thx/topic/savevideo";

    String homepageHashtagRecommend = HOST_SOCIAL + "jd059/homepage/hashtag/recommend";

    String indexCategoriesV2 = HOST_SOCIAL + "ma084/as/index/cate/v2";

    /**
     * waterfallAlt differs in both prefix and final segment, so they are distinct routes on
     * HOST_SOCIAL.
     */
    String waterFall = HOST_SOCIAL + "ma085/as/getWaterFall";

    String waterfallAlt = HOST_SOCIAL + "jd062/as/waterfall";

    String topicHashtags = HOST_SOCIAL + "jd059/topic/hashtags";

    String articleDetail = HOST_JIBZ + "jd059/v1/article/detail";

    String dislikeTopic = HOST_JIBZ + "jd059/dislike/topic";

    String dislikeUser = HOST_JIBZ + "jd059/dislike/user";

    String forwardData = HOST_JIBZ + "aa039/v1/TopicForward/forwardData";

    String dislikeConfig = HOST_JIBZ + "jd059/dislike/config";

    String dislikeReport = HOST_JIBZ + "jd059/dislike/report";

    /**
     * The aa039 segment appears under both HOST_SOCIAL and HOST_JIBZ in this interface, so the
     * prefix alone does not tell which host a route uses.
     */
    String appEvaluation = HOST_SOCIAL + "aa039/v1/appEvaluation/evaluation";

    String doAppEvaluation = HOST_SOCIAL + "aa039/v1/appEvaluation/doEvaluation";

    String byteDanceVerify = HOST_ACTIVITY + "api/thirdparty/byte/dance/verify";

    String thirdPartyActivity = HOST_ACTIVITY + "api/thirdparty/activity";

    String topicApplyChoose = HOST_JIBZ + "aa039/v1/TopicApply/choose";

    String topicApplyList = HOST_JIBZ + "aa039/v1/TopicApply/applyList";

    String myTopicApplyList = HOST_JIBZ + "aa039/v1/TopicApply/myList";

    String addTicket = HOST_JIBZ + "ba037/ticket/add";

    String foregroundTicketCategoryList = HOST_JIBZ + "ba037/ticket/category/foreground/list";

    String topicApplyLike = HOST_JIBZ + "aa039/v1/TopicApply/like";

    String homeSkinConfig = HOST_JIBZ + "aa039/v1/home/homeskinconfig";

    String homeSkinList = HOST_JIBZ + "aa039/v1/home/homeskinlist";

    String viewHomeSkin = HOST_JIBZ + "aa039/v1/home/viewhomeskin";

    String topicApply = HOST_JIBZ + "aa039/v1/TopicApply/apply";

    String topicGreetings = HOST_JIBZ + "aa039/Topic/topicGreetings";

    String hashtagCategoryList = HOST_JIBZ + "jd059/v1/hashtag/category/list";

    String showOldPackage = HOST_JIBZ + "aa039/v1/OldPackage/showOldPackage";

    String jackpotInfo = HOST_JIBZ + "aa039/v1/Promotion/jackpotInfo";

    String jackpot = HOST_JIBZ + "aa039/v1/Promotion/jackpot";

    String shareInfo = HOST_NORMAL + "v1/share/info";

    String outerLinkInfo = HOST_JIBZ + "aa039/v1/TopicOuterLink/getOuterLinkInfo";

    String userTrack = HOST_SOCIAL + "aa039/v1/topics/userTrack";

    String deleteUserTrack = HOST_SOCIAL + "aa039/v1/topics/deluserTrack";

    String pushOnOff = HOST_NORMAL + "message/pushonoff";

    String riskControlImgCheck = HOST_SOCIAL + "aa039/v1/Riskcontrol/imgCheck";

    String personSuggest = HOST_NORMAL + "v1/person/suggest";

    String popularizeDetail = HOST_NORMAL + "v1/Promotion/popularizedetail";

    String setPopularize = HOST_NORMAL + "v1/Promotion/setpopularize";

    String rePostSponsor = HOST_JIBZ + "jd063/rePost/sponsor";

    String rePostInfo = HOST_JIBZ + "jd063/rePost/info";

    String rePost = HOST_JIBZ + "jd063/rePost";

    String activityRecommend = HOST_JIBZ + "jd063/activity/recommend";

    /**
     * Differs from likeTopics only by host and an aa039 prefix; the relative v1/like/topics part
     * is the same.
     */
    String likeTopicsAlt = HOST_JIBZ + "aa039/v1/like/topics";

    String radius = HOST_JIBZ + "ma084/as/radius";

    /**
     * Adds a v2 segment after the path of radius, so both stay valid routes side by side.
     */
    String radiusV2 = HOST_JIBZ + "ma084/as/radius/v2";

    String topicFeedId = HOST_JIBZ + "jd063/getTopicFeedId";

    String docs = HOST_JIBZ + "ma088/as/docs";

    String adRefresh = HOST_JIBZ + "ma088/as/ad/refresh";

    String kols = HOST_JIBZ + "ma089/as/kols";

    String devices = HOST_JIBZ + "ba037/v1/devices";

    String isBindPhone = HOST_JIBZ + "ea068/api/ee/is/bind/phone";

    String readingTiming = HOST_JIBZ + "ja036/reading/timing";

    String bannerInfo = HOST_JIBZ + "aa039/v1/home/bannerInfo";

    String mineIndexV2 = HOST_JIBZ + "ba037/v2/mine/index";

    String evaluationCount = HOST_JIBZ + "ba040/evaluation/count";

    String homepageFeed = HOST_JIBZ + "jc029/homepage/feed";

    String feedTopping = HOST_JIBZ + "jc029/homepage/feed/topping";

    String checkApplyStatus = HOST_JIBZ + "ca066/v1/order/checkApplyStatus";

    String selfSend = HOST_JIBZ + "ca066/v1/order/selfSend";

    String mineReading = HOST_JIBZ + "aa039/v1/mine/reading";

    String pushPopupState = HOST_JIBZ + "aa039/message/pushPopupState";

    String treasure = HOST_JIBZ + "ea068/api/ee/treasure";

    String openTreasure = HOST_JIBZ + "ea068/api/ee/open/treasure";

    String getSecondaryOffState = HOST_JIBZ + "aa039/message/getSecondaryOffState";

    String setSecondaryOffState = HOST_JIBZ + "aa039/message/setSecondaryOffState";

    String deviceGroup = HOST_JIBZ + "ba037/device/group";

    String tagList = HOST_JIBZ + "ba037/tag/list";

    String tagInterest = HOST_JIBZ + "ba037/tag/interest";

    String shareMark = HOST_JIBZ + "aa039/v1/share/mark";

    /**
     * Shares the HOST_JIBZ plus ba037 base with login, but under user/ rather than v1/users/.
     */
    String logout = HOST_JIBZ + "ba037/user/logout";

    String hashtagNavigationList = HOST_JIBZ + "jd059/hashtag/navigation/list";

    String weShineHot = HOST_JIBZ + "aa039/v1/weShine/hot";

    String weShineSearch = HOST_JIBZ + "aa039/v1/weShine/search";

    String adConfig = HOST_JIBZ + "aa039/v1/home/adConfig";

    String searchAs = HOST_JIBZ + "ma088/as/search";

    String newMixedHashtagList = HOST_JIBZ + "fa055/newmixed/hashtag/list";

    String newMixedHashtagTopicList = HOST_JIBZ + "fa055/newmixed/hashtag/topiclist";

    String allowedExpressCompanies = HOST_JIBZ + "na079/express/allow/company";

    String signin = HOST_JIBZ + "ea068/api/signin";

    /**
     * The quiz rank routes share HOST_JIBZ plus ja093/quiz_rank; challenge, review feed and
     * current nest under room paths, so their full strings differ from the room route itself.
     */
    String quizRankRobot = HOST_JIBZ + "ja093/quiz_rank/robot";

    String quizRankRefuse = HOST_JIBZ + "ja093/quiz_rank/refuse";

    String quizRankJoin = HOST_JIBZ + "ja093/quiz_rank/join";

    String quizRankRoom = HOST_JIBZ + "ja093/quiz_rank/room";

    String quizRankChallenge = HOST_JIBZ + "ja093/quiz_rank/room/challenge";

    String quizRankReviewFeed = HOST_JIBZ + "ja093/quiz_rank/my_rank/room/review/feed";

    String quizRankGiveUp = HOST_JIBZ + "ja093/quiz_rank/give_up";

    /**
     * Extends the room path with current; it is a separate route from quizRankRoom, not a
     * parameter of it.
     */
    String quizRankCurrentRoom = HOST_JIBZ + "ja093/quiz_rank/room/current";
}
