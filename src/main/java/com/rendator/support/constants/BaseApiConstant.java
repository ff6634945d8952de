/*
 * Picks the server and web base URLs once, when the class is initialized. A domain code (0
 * release, 1 demo, 2 test) chooses among fixed sets of addresses, and each public HOST_* field
 * holds what baseUrl returns for one host type. Static fields run top to bottom, so urlDomain is
 * assigned before the HOST_* fields, but baseUrl itself writes 0 to it before choosing. getEnv
 * later turns the same code into an environment label.
 */
package com.rendator.support.constants;

import android.util.Log;

public class BaseApiConstant {

    /**
     * These private addresses are compile-time constant Strings, so they already hold their values
     * when baseUrl runs during class initialization.
     */
    private static final String RELEASE_BASE_API = "https://ios.sharing-web.example/";
    private static final String DEMO_BASE_API = "http://stag-api.sharing-app.example/aa039/";
    private static final String TEST_BASE_API = "http://qa-api.sharing-app.example/aa039/";
    private static final String RELEASE_JBIZ_BASE_API = "https://api.sharing-app.example/";
    private static final String TEST_JBIZ_BASE_API = "http://qa-api.sharing-app.example/";
    private static final String DEMO_JBIZ_BASE_API = "http://stag-api.sharing-app.example/";
    private static final String RELEASE_ACTIVITY_BASE_API = "https://api.sharing-app.example/ea068/";
    private static final String TEST_ACTIVITY_BASE_API = "http://qa-api.sharing-app.example/ea068/";
    private static final String DEMO_ACTIVITY_BASE_API = "http://stag-api.sharing-app.example/ea068/";
    private static final String RELEASE_SOCIAL_BASE_API = "https://api.sharing-app.example/";
    private static final String TEST_SOCIAL_BASE_API = "http://qa-api.sharing-app.example/";
    private static final String DEMO_SOCIAL_BASE_API = "http://stag-api.sharing-app.example/";

    private static final String TEST_WEB_URL = "http://dev02.sharing-web.example/common";
    private static final String DEMO_WEB_URL = "http://dev02.sharing-web.example/common";
    private static final String RELEASE_WEB_URL = "https://m.sharing-app.example";

    /**
     * Runs first; getUrlType logs urlDomain before this assignment completes, so the logged value
     * is the default 0.
     */
    public static int urlDomain = getUrlType();
    /**
     * Does not depend on the environment: it is always the release base address.
     */
    public static String UPLOAD_IMAGE_BASE_API = RELEASE_BASE_API;
    /**
     * Each HOST_* value is computed once at class load and not recomputed; the fields are public
     * and not final, so other code can still reassign them.
     */
    public static String HOST_NORMAL = baseUrl(HostType.NORMAL);
    public static String HOST_JIBZ = baseUrl(HostType.JIBZ);
    public static String HOST_ACTIVITY = baseUrl(HostType.ACTIVITY);
    public static String HOST_SOCIAL = baseUrl(HostType.SOCIAL);
    public static String HOST_WEB_URL = baseUrl(HostType.WEB_URL);


    public static int getUrlType() {
        Log.i("devlog01","getUrlType urlDomain = "+urlDomain);
        return 0;
    }

    public static String getEnv() {
        // Example: 0 gives "prod", 1 gives "demo", and 2 or any other value gives "development".
        return urlDomain == 0 ? "prod" : urlDomain == 1 ? "demo" : "development";
    }

    /**
     * NORMAL has no branch of its own in baseUrl, so it takes each final else arm and gets the
     * plain base API of the chosen environment.
     */
    private enum HostType {
        NORMAL,
        JIBZ,
        ACTIVITY,
        SOCIAL,
        WEB_URL
    }

    private static String baseUrl(HostType type) {
        // Overwrites the shared urlDomain, so the switch takes the default branch whatever
        // getUrlType returned; for example, HostType.WEB_URL then yields RELEASE_WEB_URL.
        urlDomain = 0;
        Log.i("devlog01","baseUrl urlDomain = "+urlDomain);
        switch (urlDomain) {
            //DEMO环境
            case 1:
                if (type == HostType.JIBZ) {
                    return DEMO_JBIZ_BASE_API;
                } else if (type == HostType.ACTIVITY) {
                    return DEMO_ACTIVITY_BASE_API;
                } else if (type == HostType.SOCIAL) {
                    return DEMO_SOCIAL_BASE_API;
                } else if (type == HostType.WEB_URL) {
                    return DEMO_WEB_URL;
                } else {
                    return DEMO_BASE_API;
                }
            //测试环境
            case 2:
                if (type == HostType.JIBZ) {
                    return TEST_JBIZ_BASE_API;
                } else if (type == HostType.ACTIVITY) {
                    return TEST_ACTIVITY_BASE_API;
                } else if (type == HostType.SOCIAL) {
                    return TEST_SOCIAL_BASE_API;
                } else if (type == HostType.WEB_URL) {
                    return TEST_WEB_URL;
                } else {
                    return TEST_BASE_API;
                }
            //正式环境
            default:
                if (type == HostType.JIBZ) {
                    return RELEASE_JBIZ_BASE_API;
                } else if (type == HostType.ACTIVITY) {
                    return RELEASE_ACTIVITY_BASE_API;
                } else if (type == HostType.SOCIAL) {
                    return RELEASE_SOCIAL_BASE_API;
                } else if (type == HostType.WEB_URL) {
                    return RELEASE_WEB_URL;
                } else {
                    return RELEASE_BASE_API;
                }
        }
    }
}
