/*
 * Static facade for analytics in which every public method ends at StatDelegateCenter.get(). That
 * object receives named events with an optional Bundle of parameters, timer start and end calls,
 * and delegate and parameter configuration. Most helpers build the Bundle from their arguments
 * under fixed keys, using BundleBuilder or a plain Bundle, and pick an event name from
 * StatEventTypeMap or a literal string before calling logEvent. The feed-click and topic-detail
 * helpers share base bundles from two private builders and add their own keys on top. Helpers
 * wrapped in try/catch only log a marker on failure, while the others let exceptions reach the
 * caller.
 */
package com.rendator.common.intergation.stat;

import android.os.Bundle;

import com.rendator.common.basic.util.Logger;
import com.rendator.common.intergation.stat.internal.BundleBuilder;
import com.rendator.common.intergation.stat.internal.DynamicParametersConfiguration;
import com.rendator.common.intergation.stat.internal.StatDelegateCenter;
import com.rendator.common.intergation.stat.internal.delegate.IStatDelegate;
import com.rendator.common.utils.StringUtils;

public final class StatAgent {

    /**
     * Only static methods are used; the constructor throws, so even reflective instantiation
     * fails.
     */
    private StatAgent() {
        throw new UnsupportedOperationException("u can't instantiate me...");
    }

    public static void logEvent(String eventName) {
        StatDelegateCenter.get().logEvent(eventName, null);
    }

    public static void logEvent(String eventName, Bundle bundle) {
        StatDelegateCenter.get().logEvent(eventName, bundle);
    }

    /**
     * Timer calls forward eventName and the optional bundle unchanged. This class keeps no timing
     * state, so matching a start to its end happens inside StatDelegateCenter.
     */
    public static void trackTimerStart(String eventName, Bundle bundle) {
        StatDelegateCenter.get().trackTimerStart(eventName, bundle);
    }

    public static void trackTimerStart(String eventName) {
        trackTimerStart(eventName, null);
    }

    public static void trackTimerEnd(String eventName, Bundle bundle) {
        StatDelegateCenter.get().trackTimerEnd(eventName, bundle);
    }

    public static void trackTimerEnd(String eventName) {
        trackTimerEnd(eventName, null);
    }

    /**
     * The agent holds no state of its own, so this only acts on the object returned by
     * StatDelegateCenter.get().
     */
    public static void destory() {
        StatDelegateCenter.get().destroy();
    }

    /**
     * Registration goes to the object returned by StatDelegateCenter.get(), the same call every
     * other method here logs through.
     */
    public static void registerDelegate(IStatDelegate delegate) {
        StatDelegateCenter.get().registerDelegate(delegate);
    }

    public static void unregisterDelegate(IStatDelegate delegate) {
        StatDelegateCenter.get().unregisterDelegate(delegate);
    }

    /**
     * Common parameters are handed over as a BundleBuilder, not a built Bundle. This class never
     * merges them into events itself.
     */
    public static void configCommonParameters(BundleBuilder commonParameters) {
        StatDelegateCenter.get().configCommonParameters(commonParameters);
    }

    public static void configDynamicParameters(DynamicParametersConfiguration configuration) {
        // Dynamic parameters arrive as a configuration object rather than fixed values, and this
        // class only forwards it.
        StatDelegateCenter.get().configDyanmicParameters(configuration);
    }


    /**
     * 统计bannner点击
     *
     * @param location banner所在位置
     * @param url      banner对应的链接
     * @param name     banner名称
     */
    public static void bannerClick(int location, String url, String name) {
        // Any exception while building or logging is swallowed and only the marker "e--" goes to
        // Logger.i, so a failing event never interrupts the banner click itself.
        try {
            // location is boxed with Integer.valueOf, so put receives an Integer. For example,
            // location 2 with a url and a name gives three keys: banner_location=2, banner_url and
            // banner_name.
            BundleBuilder bundle = BundleBuilder.newBuilder()
                    .put("banner_location", Integer.valueOf(location))
                    .put("banner_url", url)
                    .put("banner_name", name);
            logEvent("app_banner_click", bundle.build());
        } catch (Exception e) {
            Logger.i("e--");
        }
    }

    /**
     * 统计宝贝点击
     *
     * @param source      所在的tab
     * @param type        所在分类
     * @param topicId     帖子Id
     * @param topicName   帖子名称
     * @param location    位置
     * @param pageCardUrl 图卡id
     */
    public static void topicClick(String source, String type, String topicId, String topicName, int location, String pageCardUrl, String requestId, String pathCode) {
        try {
            // Starts from the source/type/location base bundle and adds the topic keys.
            // page_card_url and request_id are only put when non-empty, while path_code is always
            // put, even when it is null.
            Bundle bundle = getTopicCommonExtras(source, type, location);
            bundle.putString("topic_id", topicId);
            bundle.putString("topic_name", topicName);
            bundle.putString("path_code", pathCode);
            if (!StringUtils.isEmpty(pageCardUrl)) {
                bundle.putString("page_card_url", pageCardUrl);
            }
            if (!StringUtils.isEmpty(requestId)) {
                bundle.putString("request_id", requestId);
            }
            // Topic, hashtag and recommended-user clicks all log as APP_CLICK_FEED, and only their
            // extra keys tell them apart.
            logEvent(StatEventTypeMap.APP_CLICK_FEED, bundle);
        } catch (Exception e) {
            Logger.i("e--");
        }
    }

    /**
     * 统计标签点击
     *
     * @param source      tab的类型
     * @param type        所在分类
     * @param hashtagId   标签Id
     * @param hashtagName 标签名
     * @param location    位置
     * @param seeMore     是否更多
     */
    public static void hashTagClick(String source, String type, int hashtagId, String hashtagName, int location, boolean seeMore) {
        try {
            Bundle bundle = getTopicCommonExtras(source, type, location);
            // hashtag_id is stored as an int here, while appClickFeed(String...) below stores the
            // same key as a String.
            bundle.putInt("hashtag_id", hashtagId);
            bundle.putString("hashtag_name", hashtagName);
            bundle.putBoolean("see_more", seeMore);
            logEvent(StatEventTypeMap.APP_CLICK_FEED, bundle);
        } catch (Exception e) {
            Logger.i("e--");
        }
    }

    /**
     * 统计点击推荐用户
     *
     * @param source       tab的类型
     * @param type         所在分类
     * @param clickUserId  推荐用户Id
     * @param clickUserName 推荐用户名
     * @param location     位置
     * @param chang        是否更换
     */
    public static void recommendUserClick(String source, String type, String clickUserId, String clickUserName, int location, boolean chang) {
        try {
            Bundle bundle = getTopicCommonExtras(source, type, location);
            bundle.putString("click_user_id", clickUserId);
            bundle.putString("click_user_name", clickUserName);
            bundle.putBoolean("chang", chang);
            logEvent(StatEventTypeMap.APP_CLICK_FEED, bundle);
        } catch (Exception e) {
            Logger.i("e--");
        }
    }

    /**
     * Shared base for topicClick, hashTagClick and recommendUserClick. It puts source, type and
     * location through BundleBuilder, and each caller then adds its own keys to the returned
     * Bundle.
     */
    private static Bundle getTopicCommonExtras(String source, String type, int location) {
        return BundleBuilder.newBuilder()
                .put("source", source)
                .put("type", type)
                .put("location", location)
                .build();
    }

    /**
     * 统计 选择时间和地点
     *
     * @param clickTypeName 选中名称
     */
    public static void filterClick(String clickTypeName) {
        try {
            // Built with a plain Bundle rather than BundleBuilder. filterClick, orderByClick and
            // filterExtraClick all log "app_home_filter" and differ only in which keys are
            // present.
            Bundle bundle = new Bundle();
            bundle.putString("click_type_name", clickTypeName);
            logEvent("app_home_filter", bundle);
        } catch (Exception e) {
            Logger.i("e--");
        }
    }

    /**
     * 统计 排序规则统计    点击排序规则进行使用
     *
     * @param orderType 排序参数
     */
    public static void orderByClick(String orderType) {
        try {
            Bundle bundle = new Bundle();
            bundle.putString("order_type", orderType);
            logEvent("app_home_filter", bundle);
        } catch (Exception e) {
            Logger.i("e--");
        }
    }

    /**
     * 统计 额外过滤条件统计
     *
     * @param clickFixedFlower 选中固定付款
     * @param clickIsLocalName 选中本地
     * @param clickTopicStatus 选中帖子状态
     */
    public static void filterExtraClick(boolean clickFixedFlower, boolean clickIsLocalName, String clickTopicStatus) {
        try {
            Bundle bundle = new Bundle();
            bundle.putBoolean("click_fixedFlower", clickFixedFlower);
            bundle.putBoolean("click_isLocal_name", clickIsLocalName);
            bundle.putString("click_topic_status", clickTopicStatus);
            logEvent("app_home_filter", bundle);
        } catch (Exception e) {
            Logger.i("e--");
        }
    }


    /**
     * 减花
     * @param topicId 帖子Id
     * @param topicName 帖子名称
     * @param topicPriceType 帖子价格类型
     * @param isMerchant 是否是商家
     * @param reduceFlower 是否减花
     * @param previousPathCode 原始点击埋点
     */
    public static void topicReduceFlower(String topicId, String topicName, int topicPriceType, boolean isMerchant, boolean reduceFlower, String previousPathCode) {
        try {
            // The four topic-detail helpers share this base bundle and the "app_topic_detail"
            // event. Each adds one boolean key naming its action: reduce_flower, raise_price_five,
            // raise_price or bid_topic.
            Bundle bundle = getTopicDetailCommonExtras(topicId, topicName, topicPriceType, isMerchant, previousPathCode);
            bundle.putBoolean("reduce_flower", reduceFlower);
            logEvent("app_topic_detail", bundle);
        } catch (Exception e) {
            Logger.i("e--");
        }
    }

    /**
     * 涨5
     * @param topicId 帖子Id
     * @param topicName 帖子名称
     * @param topicPriceType 帖子价格类型
     * @param isMerchant 是否是商家
     * @param raisePriceFive 是否涨花
     * @param previousPathCode 原始点击埋点
     */
    public static void topicRaiseFlower(String topicId, String topicName, int topicPriceType, boolean isMerchant, boolean raisePriceFive, String previousPathCode) {
        try {
            Bundle bundle = getTopicDetailCommonExtras(topicId, topicName, topicPriceType, isMerchant, previousPathCode);
            bundle.putBoolean("raise_price_five", raisePriceFive);
            logEvent("app_topic_detail", bundle);
        } catch (Exception e) {
            Logger.i("e--");
        }
    }

    /**
     * 自定义涨花
     * @param topicId 帖子Id
     * @param topicName 帖子名称
     * @param topicPriceType 帖子价格类型
     * @param isMerchant 是否是商家
     * @param raisePrice 确定涨花
     * @param previousPathCode 原始点击埋点
     */
    public static void topicRaisePriceFlower(String topicId, String topicName, int topicPriceType, boolean isMerchant, boolean raisePrice, String previousPathCode) {
        try {
            Bundle bundle = getTopicDetailCommonExtras(topicId, topicName, topicPriceType, isMerchant, previousPathCode);
            bundle.putBoolean("raise_price", raisePrice);
            logEvent("app_topic_detail", bundle);
        } catch (Exception e) {
            Logger.i("e--");
        }
    }

    /**
     * 竞价
     * @param topicId 帖子Id
     * @param topicName 帖子名称
     * @param topicPriceType 帖子价格类型
     * @param isMerchant 是否是商家
     * @param bidTopic 确定竞价
     * @param previousPathCode 原始点击埋点
     */
    public static void topicBidFlower(String topicId, String topicName, int topicPriceType, boolean isMerchant, boolean bidTopic, String previousPathCode) {
        try {
            Bundle bundle = getTopicDetailCommonExtras(topicId, topicName, topicPriceType, isMerchant, previousPathCode);
            bundle.putBoolean("bid_topic", bidTopic);
            logEvent("app_topic_detail", bundle);
        } catch (Exception e) {
            Logger.i("e--");
        }
    }

    /**
     * Base for the topic-detail helpers, holding topic id and name, price type, merchant flag and
     * the previous click's path code. The values go to BundleBuilder.put without conversion.
     */
    private static Bundle getTopicDetailCommonExtras(String topicId, String topicName, int topicPriceType, boolean isMerchant, String previousPathCode) {
        return BundleBuilder.newBuilder()
                .put("topic_id", topicId)
                .put("topic_name", topicName)
                .put("topic_price_type", topicPriceType)
                .put("is_merchant", isMerchant)
                .put("previous_path_code", previousPathCode)
                .build();
    }

    /**
     * 发布宝贝
     */
    public static void publishTreasure(Bundle bundle) {

        // Passes the caller's Bundle straight through, so the caller chooses every key. The same
        // holds for popWindow, search, searchResult and the other single-Bundle helpers below.
        logEvent(StatEventTypeMap.PUBLISH_TOPIC, bundle);
    }

    /**
     * 关注用户操作
     * @param followedUserId 关注用户id
     * @param followedUserName 关注用户名称
     * @param clickName 点击名称
     * @param isFollow 是否关注
     */
    public static void logFollowUser(String followedUserId, String followedUserName, String clickName, boolean isFollow) {
        // Unlike the click helpers above, this has no try/catch. isFollow is boxed to a Boolean,
        // and clickName is stored under page_source.
        logEvent("app_follow_user", BundleBuilder.newBuilder()
                .put("followed_user_id",followedUserId)
                .put("followed_user_name", followedUserName)
                .put("page_source", clickName)
                .put("follow", Boolean.valueOf(isFollow))
                .build());
    }

    public static void popWindow(Bundle bundle) {
        logEvent(StatEventTypeMap.APP_DIALOG, bundle);
    }

    /**
     * 搜索
     */
    public static void search(Bundle bundle) {

        logEvent(StatEventTypeMap.APP_SEARCH, bundle);
    }

    /**
     * 搜索结果
     */
    public static void searchResult(Bundle bundle) {

        logEvent(StatEventTypeMap.APP_SEARCH_RESULT, bundle);
    }

    /**
     * 发布成功
     */
    public static void publishResult(Bundle bundle) {

        logEvent(StatEventTypeMap.APP_PUBLISH_SUCCESS, bundle);
    }

    /**
     * 新手任务点击
     */
    public static void newUserTaskClick(Bundle bundle) {

        logEvent(StatEventTypeMap.NEW_USER_TASK_CLICK, bundle);
    }

    /**
     * 帖子卡片点击
     */
    public static void appClickFeed(Bundle bundle) {

        logEvent(StatEventTypeMap.APP_CLICK_FEED, bundle);
    }

    /**
     * 帖子卡片曝光
     */
    public static void appViewFeed(Bundle bundle) {


        logEvent(StatEventTypeMap.APP_VIEW_FEED, bundle);
    }

    /**
     * appCommodityView, appHashtagPage and appOrderConfirm likewise pass the caller's Bundle
     * unchanged, each under its own StatEventTypeMap name.
     */
    public static void appCommodityView(Bundle bundle) {


        logEvent(StatEventTypeMap.APP_COMMODITY_VIEW, bundle);
    }

    public static void appHashtagPage(Bundle bundle) {


        logEvent(StatEventTypeMap.APP_HASHTAG_PAGE, bundle);
    }

    public static void appOrderConfirm(Bundle bundle) {


        logEvent(StatEventTypeMap.APP_ORDER_CONFIRM, bundle);
    }


    /**
     * 登录相关统计
     */
    public static void login(String login_method) {
        // Each call logs one key: login_method for APP_LOGIN here, and login_btn for APP_LOGIN_BTN
        // in loginBtn below.
        logEvent(StatEventTypeMap.APP_LOGIN, BundleBuilder.newBuilder().put("login_method", login_method).build());

    }
    public static void loginBtn(String login_btn) {
        logEvent(StatEventTypeMap.APP_LOGIN_BTN, BundleBuilder.newBuilder().put("login_btn", login_btn).build());

    }

    public static void appOpenView(String adUrl, String assemId, String xwsUserId) {

        // Splash exposure with the same three keys as appOpenAd, which adds ad_ck set to the
        // string "true" for the click.
        logEvent(StatEventTypeMap.APP_OPEN_VIEW, BundleBuilder.newBuilder()
                .put("ad_url", adUrl)
                .put("assemId", assemId)
                .put("xws_user_id", xwsUserId)
                .build());
    }

    public static void appOpenAd(String adUrl, String assemId, String xwsUserId) {
        logEvent(StatEventTypeMap.APP_OPEN_AD, BundleBuilder.newBuilder()
                .put("ad_url", adUrl)
                .put("ad_ck", "true")
                .put("assemId", assemId)
                .put("xws_user_id", xwsUserId)
                .build());

    }

    public static void appXiangwuzhuanLoginDialog(String targetUrl,Boolean click,String clickName){
        // click is a boxed Boolean, so a null argument is passed to BundleBuilder.put as null.
        logEvent(StatEventTypeMap.APP_XIANGWUZHUAN_LOGIN_DIALOG,BundleBuilder.newBuilder()
                .put("target_url",targetUrl)
                .put("click",click)
                .put("click_name",clickName)
                .build());
    }

    public static void appFloatBtn(String pagePath, String btnName, String targetUrl) {
        logEvent(StatEventTypeMap.APP_FLOAT_BTN, BundleBuilder.newBuilder()
                .put("page_path", pagePath)
                .put("btn_name", btnName)
                .put("target_url", targetUrl)
                .build()
        );
    }

    /**
     * 帖子卡片点击统计
     */
    public static void appClickFeed(String requestId, String topicId, String source,
                                    String hashtagId, String hashtagName, String location, String assemEnum) {
        // Overload that builds the Bundle itself, and every value here is a String, location and
        // hashtag_id included. The source and location keys match those set by
        // getTopicCommonExtras.
        logEvent(StatEventTypeMap.APP_CLICK_FEED, BundleBuilder.newBuilder()
                .put("request_id", requestId)
                .put("topic_id", topicId)
                .put("source", source)
                .put("hashtag_id", hashtagId)
                .put("hashtag_name", hashtagName)
                .put("location", location)
                .put("assemEnum", assemEnum)
                .build()
        );
    }

    /**
     * 标签分类
     */
    public static void appHashTagCatalogue(int category_id, String category_name, int category_class, String groups){
        // Both ints are boxed with Integer.valueOf, and groups is stored under the singular key
        // group. For example, (3, name, 1, g) gives category_id=3 and category_class=1.
        logEvent(StatEventTypeMap.APP_HASHTAG_CATEGORY, BundleBuilder.newBuilder()
                .put("category_id", Integer.valueOf(category_id))
                .put("category_name", category_name)
                .put("category_class", Integer.valueOf(category_class))
                .put("group", groups)
                .build());

    }
}
