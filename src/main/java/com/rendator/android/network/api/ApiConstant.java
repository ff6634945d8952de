/*
 * Groups the URLs by feature. Most entries are taken from ApiEndpoints under another name.
 * FOLLOW_HASHTAG, ORDER_TOPIC_INFO and THX_RECOMMEND_LIST are instead built here by appending a
 * path to HOST_JIBZ, so their host follows HOST_JIBZ but their path is set only in this file.
 */
package com.rendator.android.network.api;

import static com.rendator.support.constants.BaseApiConstant.HOST_JIBZ;

/**
 * URL constants used as @Url values by ApiService and OrderService. Most are the same endpoints
 * as ApiEndpoints under the names these callers use.
 */
public interface ApiConstant {

    // ==================== Publish & Hashtag ====================

    String ADD_HASHTAG = ApiEndpoints.hashtagRecommend;

    /**
     * The path is appended with no separator, so HOST_JIBZ must end where the path can follow
     * directly.
     */
    String FOLLOW_HASHTAG = HOST_JIBZ + "fa055/hashtag/follow";

    String HASHTAG_DETAIL_RECOMMEND = ApiEndpoints.homepageHashtagRecommend;

    String HASHTAG_TOPICLIST = ApiEndpoints.newMixedHashtagTopicList;

    String NEWMIXED_HASHTAG_LIST = ApiEndpoints.newMixedHashtagList;

    /**
     * POST_NAVI_LIST is the hashtag navigation list URL, held under a name unlike its ApiEndpoints
     * field.
     */
    String POST_NAVI_LIST = ApiEndpoints.hashtagNavigationList;

    String CATEGORY_RECOMMEND = ApiEndpoints.categoryRecommend;

    String TYPE_LIST = ApiEndpoints.categoryFrontendList;

    String PUBLISH_PRICE = ApiEndpoints.categoryPriceList;

    String COS_TOKEN = ApiEndpoints.cosToken;

    // ==================== Search ====================

    String SEARCH_ASSOCIATEKW = ApiEndpoints.associateKeywords;

    String SEARCH_RECOMMENDKW = ApiEndpoints.recommendKeywords;

    /**
     * SEARCH_TOPIC uses the V1 topic search URL.
     */
    String SEARCH_TOPIC = ApiEndpoints.searchTopicsV1;

    String SEARCH_USER = ApiEndpoints.searchUsers;

    String SEARCH_HASH_TAG = ApiEndpoints.searchHashtags;

    String SEARCH_CONTENT = ApiEndpoints.searchAs;

    /**
     * GIF search and hot GIFs map to the weShine endpoints.
     */
    String SEARCH_GIF = ApiEndpoints.weShineSearch;

    String GET_HOT_GIF = ApiEndpoints.weShineHot;

    // ==================== Location ====================

    String GET_CITY = ApiEndpoints.getCity;

    String LIST_ALL_CITY = ApiEndpoints.listAllCities;

    // ==================== Order ====================

    String APPLY_TOPIC = ApiEndpoints.topicApply;

    /**
     * Like FOLLOW_HASHTAG, this is built from HOST_JIBZ here rather than taken from ApiEndpoints.
     */
    String ORDER_TOPIC_INFO = HOST_JIBZ + "ca066/v1/order/topicInfo";

    String POST_ORDER_INFO_PAGE = ApiEndpoints.orderInfoPage;

    String MY_ORDER_LIST = ApiEndpoints.myOrderList;

    /**
     * Despite its name, SET_ORDER_STATUS is the cancel-order endpoint, ApiEndpoints.cancelOrder.
     */
    String SET_ORDER_STATUS = ApiEndpoints.cancelOrder;

    String DELETE_ORDER = ApiEndpoints.deleteOrder;

    String APPLY_EXPRESS = ApiEndpoints.applyExpress;

    String ORDER_REMARK = ApiEndpoints.updateOrderRemark;

    String CHECK_APPLY_STATUS = ApiEndpoints.checkApplyStatus;

    String SELF_SEND = ApiEndpoints.selfSend;

    String EXPRESS_COMPANY = ApiEndpoints.allowedExpressCompanies;

    String CALL_TIME = ApiEndpoints.callTimeList;

    // ==================== Thanks video ====================

    String PUBLISH_THX_VIDEO = ApiEndpoints.saveRadioVideo;

    /**
     * THANKS_VIDEO_LIST is the myRadioTopicListAlt URL, and PUBLISH_THX_VIDEO above is
     * saveRadioVideo, so both thanks-video entries use radio endpoints.
     */
    String THANKS_VIDEO_LIST = ApiEndpoints.myRadioTopicListAlt;

    /**
     * This is the third HOST_JIBZ-built entry, and its path is set only here.
     */
    String THX_RECOMMEND_LIST = HOST_JIBZ + "aa039/thx/topic/recommendlist";

    // ==================== PK ====================

    String PK_JOIN = ApiEndpoints.quizRankJoin;

    String PK_ROOM = ApiEndpoints.quizRankRoom;

    String PK_CHALLENGE = ApiEndpoints.quizRankChallenge;

    String PK_REFUSE = ApiEndpoints.quizRankRefuse;

    String PK_GIVE_UP = ApiEndpoints.quizRankGiveUp;

    String PK_REVIEW_FEED = ApiEndpoints.quizRankReviewFeed;

    // ==================== User ====================

    String LOGOUT = ApiEndpoints.logout;
}
