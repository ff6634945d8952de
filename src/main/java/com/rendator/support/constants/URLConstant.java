/*
 * Gathers the app's link targets: absolute H5 and site addresses, in-app page paths with query
 * strings, and String.format templates. Many entries end with a parameter name and '=', so the
 * caller appends the value. Templates hold %d and %s slots that are filled in order. A few
 * new-user entries are built from BaseApiConstant.HOST_WEB_URL, so loading this class initializes
 * BaseApiConstant first.
 */
package com.rendator.support.constants;

public class URLConstant {
    /**
     * trade
     */
    public static final String SOBOT_URL = "https://www.sobot.com/chat/h5/index.html?sysNum=YOUR_SOBOT_SYS_NUM&source=1&partnerId=";
    /**
     * Same text as SOBOT_URL; both end in partnerId= so the caller can append a value.
     */
    public static final String CUSTOMER_SERVICE = "https://www.sobot.com/chat/h5/index.html?sysNum=YOUR_SOBOT_SYS_NUM&source=1&partnerId=";

    /**
     * Page path; the user id is appended after userId=.
     */
    public static final String HOME_PAGE = "/pages/mine/ucenter/index?userId=";
    public static final String EXPRESS_RULE = "https://h5.sharing-web.example/moungo/agreement-h5/express-agreement.html";
    public static final String MERCHANT_RULE = "https://h5.sharing-web.example/moungo/agreement-h5/merchant-agreement.html";
    public static final String OFFICIAL_WEBSITE = "https://www.sharing-app.example/";


    /**
     * 我的
     */
    public static final String YI_FEN_QIAN_WELL = "https://h5.sharing-web.example/activity/sec-order";
    public static final String JIU_YI_HUI_SHOU = "https://h5.sharing-web.example/activity/flying-ant";//飞蚁回收
    public static final String CODE_URL = "http://vip.partner-mall.example/?id=NDM1MzczNzM1Mw%3D%3D";
    public static final String RELEASE_TOPIC = "pages/post/post";

    //拼团
    public static final String GROUP_BUY = "pages/home/groupBuy/releasePinTuan?topic_id=%d&invite_user_id=%d&tuanType=2";
    /**
     * GROUP_BUY takes two integers, for the topic_id and invite_user_id slots, and
     * GROUP_BUY_STATUS takes one. For example, String.format(GROUP_BUY_STATUS, 2) gives
     * "/pages/home/groupBuy/releasePinTuan?tuanType=2&", and the trailing & leaves room for
     * further parameters.
     */
    public static final String GROUP_BUY_STATUS = "/pages/home/groupBuy/releasePinTuan?tuanType=%d&";
    public static final String GROUP_BUY_DETAIL = "/pages/home/groupBuy/detail?topic_id=";

    //话题-主页-话题详情-话题下的内容列表
    public static final String HASH_TAG = "/pages/index/index?activePage=/pages/home/hashTag/hashDiscussInfo&topicId=";
    /**
     * HASH_TAG opens the discussion page through /pages/index/index and activePage, while this one
     * opens it directly with code=304; both end in topicId=.
     */
    public static final String DISCUSS_INFO = "/pages/discovery/subPages/hashDiscussInfo?code=304&topicId=";
    /**
     * Template with %s then %d: String.format(HASH_TAH_DETAIL, "12", 3) ends in
     * "&id=12&parentType=3". Passing a String for parentType throws
     * IllegalFormatConversionException.
     */
    public static final String HASH_TAH_DETAIL = "/pages/index/index?activePage=/pages/home/hashTag/hashCompositeList&id=%s&parentType=%d";
    public static final String HASH_COMPOSITE_LIST = "/pages/discovery/subPages/hashCompositeList?code=305&id=%s&parentType=%d";

    //商家信息
    public static final String BRAND_JOIN_URL = "https://h5.sharing-web.example/moungo/business-portal-h5/build/index.html#/business?h5Token=";
    public static final String SA_SERVER_URL = "https://sensors.sharing-app.example/sa?project=default";
    public static final String BRAND_SALE_URL = "https://h5.sharing-web.example/activity/1018-event/bidding";
    public static final String BRAND_INDEX_URL = "https://h5.sharing-web.example/brand/feeds";

    /**
     * 签到
     */
    public static final String SIGN_URL = "/pages/home/signIn/index";

    //拼团-商家
    public static final String MER_MINI_PROJECT_INDEX = "/pages/index";
    public static final String MERCHANT_TOPIC_DETAIL = "/pages/home/detail/indexBiz?topicId=";
    /**
     * 各社区热门活动跳转URL
     */
    public static final String HOT_ACTIVITY_URL = "https://h5.sharing-web.example/activity/activity-aggregate";

    /**
     * 活动跳转至首页拼团入口
     */
    public static final String SHANTUAN_URL = "/pages/index/index?activePage=/pages/home/groupBuy/index&tabbarIndex=0";

    /**
     * 书香兰厅活动
     */
    public static final String SONGSHU_URL = "https://h5.sharing-web.example/activity/books/promo";

    public static final String FLOWER_TASK = "https://h5.sharing-web.example/sign/task-center";//任务中心

    /**
     * 新人活动：新人奖励(任务页面)
     */
    public static final String NEW_USER_TASK = "/pages/common/webview/index?code=701&url=" + BaseApiConstant.HOST_WEB_URL+"/new-user?noCache=true&is_visitor=true";

    /**
     * 新人活动：原用户活动
     */
    public static final String OLD_USER = "?code=702&url=" + BaseApiConstant.HOST_WEB_URL + "/old-user";

    /**
     * 新人活动：减免规则
     */
    public static final String REDUCE_RULE_URL = BaseApiConstant.HOST_WEB_URL + "/common/rule?ruleType=reduce";

    /**
     * 分享 logo
     */
    public static final String LOGO = "https://www.sharing-app.example/img/welfare/logo.png";
    /**
     * A fixed address, like the other absolute links below, and independent of the environment
     * chosen in BaseApiConstant.
     */
    public static final String DOWNLOAD = "https://www.sharing-app.example/download-app.html";

    /**
     * redPacket 分享下载页
     */
    public static final String REDPACKET_GAINS_SHARE = "https://h5.sharing-web.example/common/download?src=doubleEleven&utm_source=doubleEleven";

    /**
     * 手机号授权
     */
    public static final String PHONE_AUTH_RELEASE = "https://h5.sharing-web.example/connect-account/phone-auth";
    /**
     * 用户协议
     */
    public static final String USER_AGREEMENT = "https://h5.sharing-web.example/moungo/agreement-h5/user-agreement.html";

    /**
     * 隐私政策
     */
    public static final String PRIVACY = "https://h5.sharing-web.example/moungo/agreement-h5/privacy-agreement.html";

    /**
     * 交易规则协议
     */
    public static final String TRANSACTION = "https://h5.sharing-web.example/moungo/agreement-h5/transaction-agreement.html";


    /**
     * KOL用户转发文案
     */
    public static final String KOL_URL = "https://h5.sharing-web.example/moungo/sharing_kol_h5/index.html";

    /**
     * 邀请有奖
     */
    public static final String INVITE_NEW_REWARD = "http://dev02.sharing-web.example/zhanghao/wallet/integration";

}
