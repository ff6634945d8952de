/*
 * Route path strings for opening screens by path. They are grouped by first segment: /support for
 * the login, share, debug and help screens, and /app for the user's home, image and short-video
 * pages.
 */
package com.rendator.support.constants.map;

import com.rendator.support.constants.RouterPathConstant;

/**
 * Because this class implements RouterPathConstant, any constants that interface declares are also
 * reachable through ARouterPathMap.
 */
public class ARouterPathMap implements RouterPathConstant {
    /**
     * 登录
     */
    public static final String SUPPORT_LOGIN = "/support/login";
    /**
     * 手机号登录
     */
    public static final String SUPPORT_LOGIN_MOBILE = "/support/login/mobile";

    /**
     * 分享
     */
    public static final String SUPPORT_SHARE = "/support/share";

    /**
     * Debug
     */
    public static final String SUPPORT_DEBUG = "/support/debug";


    /**
     * 关于我们、帮助中心
     */
    public static final String SUPPORT_HELP_CENTER = "/support/help/helpcenter";

    public static final String SOCIAL_MY_HOME = "/app/my/home";
    /**
     * 小视频详情页
     */
    public static final String SOCIAL_FEEDVIDEO = "/app/feedvideo";

    public static final String SOCIAL_MY_IMAGE = "/app/my/image";

}
