package com.rendator.support.utils;

import com.rendator.support.thirdparty.shumei.ShuMeiAgent;

/**
 * Support-layer values shared by the login and web screens.
 */
public final class Utils {

    private Utils() {
        throw new UnsupportedOperationException("u can't instantiate me...");
    }

    /**
     * The ShuMei device id that SMS and captcha requests carry.
     */
    public static String getShuMeiAgentDeviceId() {
        return ShuMeiAgent.getDeviceId();
    }
}
