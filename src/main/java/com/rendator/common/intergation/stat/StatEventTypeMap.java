/*
 * Holds event-name strings that most StatAgent helpers pass as the first argument of logEvent.
 * Some helpers there use literal names instead, such as "app_home_filter" and "app_topic_detail".
 */
package com.rendator.common.intergation.stat;

public final class StatEventTypeMap {

    /**
     * Constants only; the throwing constructor blocks instantiation, reflective included.
     */
    private StatEventTypeMap() {
        throw new UnsupportedOperationException("u can't instantiate me...");
    }

    /**
     * 签到
     */
    public static final String SIGNIN = "c_sign_in";
    /**
     * 分享
     */
    public static final String SHARE = "app_share";
    /**
     * 发布宝贝
     */
    public static final String PUBLISH_TOPIC = "app_publish_topic";
    /**
     * 点赞/感谢
     */
    public static final String THANK_VIDEO = "app_thankvideo";
    /**
     * 二级tab点击/轮播点击
     */
    public static final String OPERATION_POSITION = "app_operation_position";
    /**
     * 弹窗
     */
    public static final String APP_DIALOG = "app_dialog";
    /**
     * 用户中心
     */
    public static final String USER_CENTER = "app_user_center";
    /**
     * 搜索
     */
    public static final String APP_SEARCH = "app_search";

    /**
     * 搜索结果
     */
    public static final String APP_SEARCH_RESULT = "app_search_result";
    /**
     * 发布成功
     */
    public static final String APP_PUBLISH_SUCCESS = "app_publish_success";
    /**
     * 新手任务
     */
    public static final String NEW_USER_TASK_CLICK = "c_new_user_frame";

    /**
     * 帖子卡片点击
     */
    public static final String APP_CLICK_FEED = "app_click_feed";
    /**
     * 帖子卡片曝光
     */
    public static final String APP_VIEW_FEED = "app_view_feed";

    /**
     * 宝贝曝光
     */
    public static final String APP_COMMODITY_VIEW = "app_commodity_view";

    /**
     * 话题页面统计
     */
    public static final String APP_HASHTAG_PAGE = "app_hashtag_page";
    /**
     * 下单确认页面统计
     */
    public static final String APP_ORDER_CONFIRM = "app_order_confirm";

    /**
     * 登录
     */
    public static final String APP_LOGIN = "app_login_method";
    /**
     * Paired with APP_LOGIN: StatAgent.login logs APP_LOGIN with key login_method, and
     * StatAgent.loginBtn logs this one with key login_btn.
     */
    public static final String APP_LOGIN_BTN = "app_login_btn";

    /**
     * 闪屏曝光 点击
     */
    public static final String APP_OPEN_VIEW = "app_open_view";
    /**
     * APP_OPEN_VIEW carries the splash exposure, and StatAgent.appOpenAd logs this one with an
     * added ad_ck="true" for the click.
     */
    public static final String APP_OPEN_AD = "app_open_ad";

    /**
     * 打开香侓赚弹窗点击打开
     */

    public static final String APP_XIANGWUZHUAN_LOGIN_DIALOG = "app_xiangwuzhuan_login_dialog";


    /**
     * Logged by StatAgent.appFloatBtn with page_path, btn_name and target_url.
     */
    public static final String APP_FLOAT_BTN = "app_float_btn";

    /**
     * 标签分类
     */
    public static final String APP_HASHTAG_CATEGORY = "app_hashtag_category";

}
