/*
 * Holds router path strings as compile-time constants in an interface's companion object, so
 * callers write RouterPathConstant.NAME instead of repeating literals. FLUTTER and FLUTTER_ROOT
 * begin with "/flutter/"; every other path begins with "/app/". Most paths have two segments, but
 * "/app/splash/ad", "/app/mine/give" and the three "/app/pk/..." paths have three. Some names do
 * not match their values: APP_TOPIC_LIST is "/app/available_index", APP_MESSAGE is
 * "/app/description" and APP_GARDEN_INDEX is "/app/theme_detail". When tracing a route, look it up
 * by its string value, not by the constant name.
 */
package com.rendator.support.constants

/**
 * <pre>
 * 路由path
 * </pre>
 */
interface RouterPathConstant {

    /**
     * A companion object is used because an interface cannot declare const properties directly.
     * Kotlin inlines each const val into the bytecode of any caller that uses it. If a value
     * changes, callers compiled separately keep the old string until they are rebuilt.
     */
    companion object {

        /**
         * This and FLUTTER_ROOT share the "/flutter" first segment and differ only in the second
         * one. They are the only entries outside "/app".
         */
        const val FLUTTER = "/flutter/flutter"

        /**
         * Differs from FLUTTER only in its last segment, "root" instead of "flutter". Swapping the
         * two constants changes which path a caller passes, and the compiler will not flag it.
         */
        const val FLUTTER_ROOT = "/flutter/root"


        /**
         * app首页主页面
         */
        const val APP_MAIN_INDEX = "/app/main"
        /**
         * 用户信息
         */
        const val APP_USER_INFO = "/app/user_info"

        /**
         * 话题页面
         */
        const val APP_TOPIC_LIST = "/app/available_index"

        /**
         * 话题回顾页面
         */
        const val APP_TOPIC_REVIEW = "/app/topic_review_index"


        /**
         * 话题回顾活动关键字页面
         */
        const val APP_TOPIC_SQUARE = "/app/topic_square"

        /**
         * 暖暖故事
         */
        const val APP_STORY_INDEX = "/app/story_index"

        /**
         * 新人专享
         */
        const val APP_NEW_USER = "/app/new_user"
        /**
         * 品牌特卖列表
         */
        const val APP_BRAND_INDEX = "/app/brand"

        /**
         * 品牌特卖详情
         */
        const val APP_BRAND_DETAIL = "/app/brand_detail"

        /**
         * 话题详情页面
         */
        const val APP_TOPIC_DETAIL = "/app/topic_detail"
        /**
         * 拍视频
         */
        const val APP_PUBLISH_VIDEO = "/app/publish_video_new"
        /**
         * 话题申请页面
         */
        const val APP_TOPIC_APPLY = "/app/topic_apply"
        /**
         * 话题发布宝箱页面
         */
        const val APP_PUBLISH_TREASURE = "/app/publish_treasure"
        /**
         * 宝箱页面
         */
        const val APP_PUBLISH_LAYER= "/app/publish_layer"
        /**
         * 拼团列表
         */
        const val APP_GROUP_BUY= "/app/group_buy"
        /**
         * 拼团结果
         */
        const val APP_GROUP_BUY_STATUS= "/app/group_buy_status"
        /**
         * 我的拼团
         */
        const val APP_MY_GROUP_BUY= "/app/my_group_buy"

        /**
         * 闪购专享结果
         */
        const val APP_GROUP_BUY_SHAN_STATUS= "/app/group_buy_shan_status"

        /**
         * 闪购专享详情
         */
        const val APP_GROUP_BUY_SHAN_DETAIL= "/app/group_buy_shan_detail"


        /**
         * 提现页面
         */
        const val APP_GROUP_MONEY_INDEX= "/app/group_money_index"
        /**
         * 拼团详情
         */
        const val APP_GROUP_BUY_DETAIL= "/app/group_buy_detail"
        /**
         * 拼团订单
         */
        const val APP_GROUP_ORDER= "/app/group_order"
        /**
         * 拼团订单支付
         */
        const val APP_GROUP_PAY= "/app/group_pay"
        /**
         * 新话题发布页面
         */
        const val APP_NEW_HASH_TAG = "/app/new_hash_tag"
        /**
         * 话题发布页面
         */
        const val APP_HASH_TAG = "/app/hash_tag"
        /**
         * 拍视频说明
         */
        const val APP_DYNAMIC_GUIDANCE = "/app/dynamic_guidance"
        /**
         * 图片裁剪id
         */
        const val APP_SCALE_IMAGE = "/app/scale_image"
        /**
         * 选择优惠券
         */
        const val APP_SELECT_COUPON = "/app/select_coupon"
        /**
         * 相似话题（只要是路由pop回去的都是选中的projectId）
         */
        const val APP_SIMILAR_TOPIC = "/app/similar_topic"
        /**
         * 优惠券列表
         */
        const val APP_COUPON_LIST = "/app/coupon_list"
        /**
         * 优惠券的规则
         */
        const val APP_RULE = "/app/app_rule"
        /**
         * 转发
         */
        const val APP_FORWARD = "/app/forward"
        /**
         * 新人引导页以及提醒框
         */
        const val APP_INTRODUCE_INDEX = "/app/introduce_index"
        /**
         * 我的红包列表
         */
        const val APP_APPLY_LIST = "/app/apply_list"
        /**
         * 申请记录列表
         */
        const val APP_BID_RECORD = "/app/bid_record_list"
        /**
         * 我的奖品
         */
        const val APP_MY_PRIZE = "/app/my_prize"

        /**
         * 首页收藏
         */
        const val APP_COLLECTION_INDEX = "/app/collection_index"

        /**
         * 跟着你去逛页面
         */
        const val APP_SHARING_GO = "/app/sharing_go"

        /**
         * 快递赠送流程页面
         */
        const val APP_CONFIRM_ORDER = "/app/confirm_next_order"

        /**
         * 跟着你去逛中奖列表
         */
        const val APP_SHARING_GO_LOTTERY = "/app/sharing_go_lottery"

        /**
         * 粉丝奖励设置页面
         */
        const val APP_FANS_REWARD_SETTING = "/app/fans_reward_setting"

        /**
         * 领奖中心
         */
        const val APP_RECEIVE_PRIZE = "/app/receive_prize"

        /**
         * 视频
         */
        const val APP_PLAYER_VIDEO = "/app/play_video"

        /**
         * 红包雨页面
         */
        const val APP_RED_PACKET_RAIN = "/app/red_packet_rain"

        /**
         * 关于我们
         */
        const val APP_ABOUT_US = "/app/about_us"

        /**
         * app 广告页面
         */
        const val APP_SPLASH_AD = "/app/splash/ad"

        /**
         * 收件地址管理
         */
        const val APP_ADDRESS_INDEX = "/app/address_index"
        /**
         * 填写收件地址
         */
        const val APP_ADDRESS_EDIT = "/app/address_edit"

        /**
         * 收件地址小助手
         */
        const val ADDRESS_BOOK_LIST = "/app/address_book"

        /**
         * 地址区域选择
         */
        const val APP_CHOICE_AREA = "/app/address_choice_area"

        /**
         * 鲜花任务
         */
        const val APP_FLOWER_TASK = "/app/flower_task"
        /**
         * 亲密天地
         */
        const val APP_GARDEN_BRIEF = "/app/garden_brief"

        /**
         * openScreen
         */
        const val APP_OPEN_SCREEN = "/app/open_screen"

        /**
         * 详情页评论详情
         */
        const val APP_COMMENT_DETAIL = "/app/comment_item_detail"

        /**
         * 详情页评论明细
         */
        const val APP_COMMENT_LIST = "/app/comment_list"

        /**
         * 提现记录详情
         */
        const val APP_REDUCE_RECORD = "/app/reduce_record_list"

        /**
         * 关注列表
         */
        const val APP_FOLLOW_LIST = "/app/follow_list"

        /**
         * 关注通知
         */
        const val APP_FOLLOW_NOTIFICATION = "/app/follow_notification"

        /**
         * 订单成功到承再想
         */
        const val APP_ORDER_SUCCESS = "/app/order_success"
        /**
         * 跟着你去逛成功页面
         */
        const val APP_ORDER_SUCCESS_FOR_NEW = "/app/order_success_for_new"

        /**
         * 话题热推文案
         */
        const val APP_HOT_FEED = "/app/hot_feed"

        /**
         * 支付宝，微信 订单支付类型
         */
        const val APP_PAY_SELECT = "/app/pay_select"

        /**
         * 群聊
         */
        const val APP_GARDEN_INDEX = "/app/theme_detail"

        /**
         * 新用户我的
         */
        const val APP_SETTING_INDEX = "/app/setting_index"

        /**
         * 群成员列表
         */
        const val APP_FOLLOW_THEME_USER = "/app/follow_theme_user"

        /**
         * 群成员管理
         */
        const val APP_GARDEN_MANAGER = "/app/garden_manager"

        /**
         * 群主页
         */
        const val APP_JOINED_THEME = "/app/theme_joined"

        /**
         * 个性化设置
         */
        const val SUPPORT_SETTING = "/app/setting"

        /**
         * 打赏订单
         */
        const val APP_GIVER_DETAIL = "/app/giver_order_detail"

        /**
         * 收件信息填写页面
         */
        const val APP_GIVER_VISIT = "/app/giver_courier_visit"

        /**
         * 收货时间选择页面
         */
        const val APP_GIVER_VISIT_TIME = "/app/giver_visit_time"

        /**
         * 消息通知
         */
        const val APP_MESSAGE = "/app/description"

        /**
         * 推荐使用页面
         */
        const val APP_RECOMMEND_USER_LIST = "/app/recommend_users"

        /**
         * 晒图视频页面
         */
        const val APP_IMAGE_INDEX = "/app/imageview"

        /**
         * 话题声明
         */
        const val APP_SPONSOR_LIST = "/app/sponsor_list"

        /**
         * 邀请码页面
         */
        const val APP_INVITE_CODE = "/app/invite_code"

        /**
         * 定位页面
         */
        const val APP_LOCATION = "/app/location"

        /**
         * 话题分享海报
         */
        const val APP_SHARE_POSTER = "/app/share_poster"

        /**
         * 删除内容举报理由
         */
        const val APP_DISLIKE_REASON = "/app/dislike"

        /**
         * 个人社交推送
         */
        const val APP_SOCIAL_NOTIFY_LIST = "/app/social_notify_list"

        /**
         * 个人 评论 推送
         */
        const val APP_COMMENT_NOTIFY_LIST = "/app/comment_notify_list"

        /**
         * 补贴推送请求订单
         */
        const val APP_ORDER_LIST = "/app/order_list"

        /**
         * 开奖页面
         */
        const val APP_ORDER_BID = "/app/order_bid_list"

        /**
         * 发布成功
         */
        const val APP_PUBLISH_SUCCESS = "/app/publish_success"

        /**
         * 老人推新助力攻略
         */
        const val APP_OLDUSER_GUILD = "/app/old_user_guild"

        /**
         * 新人帮助类型跳转
         */
        const val APP_PUBLISH_TYPE = "/app/publish_type"

        /**
         * 合作期限选择页面
         */
        const val APP_COMPOSE_CHOICE = "/app/compose_choice"

        /**
         * 合创话题可用页面
         */
        const val APP_COMPOSE_TOPIC = "/app/compose_topic"

        /**
         * 话题二维码
         */
        const val APP_CAPTURE_CODE = "/app/capture_code"

        /**
         * pc网页登录二维码
         */
        const val APP_CAPTURE_PC_LOGIN_CODE = "/app/capture_code_pc_login"

        /**
         * 百日集爆款发布页面
         */
        const val APP_PUBLISH_ADVANCED = "/app/publish_advanced"

        /**
         * 确认订单
         */
        const val APP_ROOT_CONFIRM_ORDER = "/app/confirm_order"

        /**
         * 佣金通知推送
         */
        const val APP_NOTIFICATION_LIST = "/app/notification_list"

        /**
         * 进来页 位置 抽红包
         */
        const val APP_SIGN_IN_RED_PACKET_GET = "/app/sign_in_red_packet_get"

        /**
         * 进来页  抽红包
         */
        const val APP_SIGN_IN_RED_PACKET = "/app/sign_in_red_packet"

        /**
         * 发布 百日爆款---》获取奖励 页面
         */
        const val APP_ORDER_COMPLETION = "/app/order_completion"


        /**
         * 话题发布页面 新
         */
        const val APP_PUBLISH_HASHTAG = "/app/publish_hashtag"

        /**
         * 话题 收藏 列表
         */
        const val APP_MYFAVORITES_INDEX = "/app/my_favorites_index"

        /**
         * 话题 话题 分类 列表
         */
        const val HASHTAG_NAVIGATION_LIST = "/app/hashtag_navigation_list"

        /**
         * 话题 话题 分类 子tab 列表
         */
        const val HASHTAG_TOPIC_LIST = "/app/hashtag_topic_list"

        /**
         * 图片预览
         */
        const val IMAGE_PAGE = "/app/image_page"

        /**
         * 话题 话题 分类 列表
         */
        const val APP_HASH_TAG_LIST = "/app/hash_tag_list"

        /**
         * 品牌 话题 分类 列表
         */
        const val APP_MERCHANT_TOPIC_DETAIL = "/app/merchant_topic_detail"

        /**
         * 悬赏  url
         */
        const val PK = "/app/pk/pk"

        /**
         * 悬赏  被接单 视频页面
         */
        const val WAIT_PK = "/app/pk/wait_pk"

        /**
         * 悬赏  接单人回放
         */
        const val PK_VIDEOPLAYBACK = "/app/pk/video_playback"

        /**
         * 消息通知权限打开框
         */
        const val OPEN_NOTIFICATION_DIALOG = "/app/open_notification_dialog"

        /**
         * 鲜花转赠页
         */
        const val APP_FLOWER_BARGAIN = "/app/flower_bargain"


        /**
         * 鲜花跳转获取到记录列表
         */
        const val APP_FLOWER_RECORD_LIST = "/app/activity_flower_record_list"

        /**
         * 我获得了鲜花列表  我送出去的鲜花列表
         */
        const val APP_MINE_GIVE = "/app/mine/give"

        /**
         * 首页鲜花榜 我的接单 我的转赠跳转
         */
        const val APP_MY_TAKER_GIVER = "/app/my_taker_giver"
        /**
         * 鲜花首页
         */
        const val APP_FLOWER_INDEX = "/app/flower_index"

        /**
         * 隐私设置
         */
        const val PRIVACY_SETTING = "/app/privacy_setting"

        /**
         * The constants from here to APP_WEBVIEW_INDEX have no description and are sorted by name.
         * Each value is "/app/" plus the name lowercased without its APP_ prefix; for example,
         * APP_APPLY_MORE_POINT becomes "/app/apply_more_point". A new entry in this run can follow
         * the same rule and ordering. This path shares the "apply" word with APP_APPLY_LIST
         * ("/app/apply_list") and APP_APPLY_SUCCESS.
         */
        const val APP_APPLY_MORE_POINT = "/app/apply_more_point"

        /**
         * Built from APP_APPLY_MORE_POINT's "apply" stem plus "success". It also matches the
         * "_success" suffix used by APP_ORDER_FEEDBACK_SUCCESS and APP_PUBLISH_SUCCESS.
         */
        const val APP_APPLY_SUCCESS = "/app/apply_success"

        /**
         * This is one of three confirm paths that differ only in the middle word.
         * APP_CONFIRM_ORDER is "/app/confirm_next_order", APP_ROOT_CONFIRM_ORDER is
         * "/app/confirm_order", and this one is "/app/confirm_pre_order". The name
         * APP_CONFIRM_ORDER does not map to "/app/confirm_order".
         */
        const val APP_CONFIRM_PRE_ORDER = "/app/confirm_pre_order"

        /**
         * Spells "hashtag" as one word, as APP_PUBLISH_HASHTAG does. APP_HASH_TAG
         * ("/app/hash_tag") and APP_HASH_TAG_LIST split it with an underscore. So
         * "/app/hash_tag_detail" would be a different string from this one.
         */
        const val APP_HASHTAG_DETAIL = "/app/hashtag_detail"

        /**
         * Unlike APP_SEARCH_INDEX and APP_SEARCH_USER, which begin with "search", this value puts
         * "hashtag" first. All three remain distinct strings.
         */
        const val APP_HASHTAG_SEARCH = "/app/hashtag_search"

        /**
         * Pairs by its "hongtaok" word with APP_PUBLISH_HONGTAOK. It is separate from APP_RULE,
         * whose value is "/app/app_rule" and repeats "app" inside its last segment.
         */
        const val APP_HONGTAOK_RULE = "/app/hongtaok_rule"

        /**
         * Its value is a prefix of APP_ORDER_FEEDBACK_SUCCESS. Any code that compares paths by
         * prefix instead of by equality would treat the two as related.
         */
        const val APP_ORDER_FEEDBACK = "/app/order_feedback"

        /**
         * Equals APP_ORDER_FEEDBACK's value with "_success" appended. For example,
         * "/app/order_feedback" becomes "/app/order_feedback_success".
         */
        const val APP_ORDER_FEEDBACK_SUCCESS = "/app/order_feedback_success"

        /**
         * Differs from APP_PUBLISH_HASHTAG ("/app/publish_hashtag") only by the inserted "add_"
         * word.
         */
        const val APP_PUBLISH_ADD_HASHTAG = "/app/publish_add_hashtag"

        /**
         * Uses the spelling "guild", the same as APP_OLDUSER_GUILD ("/app/old_user_guild").
         * Writing it as "guide" gives a different string.
         */
        const val APP_PUBLISH_GUILD = "/app/publish_guild"

        /**
         * Shares the "hongtaok" word with APP_HONGTAOK_RULE. It follows the "publish_" pattern of
         * APP_PUBLISH_ADVANCED, APP_PUBLISH_TYPE and APP_PUBLISH_GUILD.
         */
        const val APP_PUBLISH_HONGTAOK = "/app/publish_hongtaok"

        /**
         * Uses the plural "settings". SUPPORT_SETTING ("/app/setting") and PRIVACY_SETTING
         * ("/app/privacy_setting") use the singular, so the three values never collide.
         */
        const val APP_PUSH_SETTINGS = "/app/push_settings"

        /**
         * Sits beside APP_SEARCH_USER. The two differ only in the last word, "index" versus
         * "user".
         */
        const val APP_SEARCH_INDEX = "/app/search_index"

        /**
         * Companion to APP_SEARCH_INDEX under the shared "search_" stem. It is distinct from
         * APP_RECOMMEND_USER_LIST ("/app/recommend_users").
         */
        const val APP_SEARCH_USER = "/app/search_user"

        /**
         * Differs from APP_FOLLOW_THEME_USER ("/app/follow_theme_user") by word order and the
         * trailing "_list". It also differs from APP_JOINED_THEME ("/app/theme_joined").
         */
        const val APP_THEME_USER_LIST = "/app/theme_user_list"

        /**
         * Uses the plural "videos". APP_PLAYER_VIDEO is "/app/play_video" and APP_PUBLISH_VIDEO is
         * "/app/publish_video_new", so none of the three match each other.
         */
        const val APP_VIDEOS_INDEX = "/app/videos_index"

        /**
         * This is the last constant whose value is derived from its name under the rule stated at
         * APP_APPLY_MORE_POINT. The two entries that follow break the alphabetical run.
         */
        const val APP_WEBVIEW_INDEX = "/app/webview_index"

        /**
         * 用户主页 (UserMainActivity, extra "userId")
         */
        const val APP_USER_MAIN = "/app/user_main"

        /**
         * 相似宝贝 (SimilarTreasureActivity, extra "topic_id")
         */
        const val APP_SIMILAR_TREASURE = "/app/similar_treasure"
    }
}
