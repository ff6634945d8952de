package com.rendator.support.secret;

import java.util.Map;

/**
 * The app's credentials for signed requests, and the signing itself.
 */
public final class SecretUtil {

    private static final String APP_ID = "YOUR_APP_ID";
    private static final String APP_SECRET = "YOUR_APP_SECRET";

    private SecretUtil() {
        throw new UnsupportedOperationException("u can't instantiate me...");
    }

    public static String getAppId() {
        return APP_ID;
    }

    /**
     * MD5 over the secret, the sorted key/value pairs and the secret again (see SignUtils).
     */
    public static String sign(Map<String, String> params) {
        try {
            return SignUtils.signRequest(params, APP_SECRET, "MD5");
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
