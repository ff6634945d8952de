// Stand-in for the China Mobile SSO SDK's AuthnHelper (carrier one-key login not available here): keeps the app's views for an auth page that is never shown.
package com.cmic.sso.sdk.auth;

import android.content.Context;

import com.cmic.sso.sdk.AuthRegisterViewConfig;

import java.util.LinkedHashMap;
import java.util.Map;

public class AuthnHelper {

    private static AuthnHelper instance;

    private final Map<String, AuthRegisterViewConfig> registerViews = new LinkedHashMap<>();

    public static synchronized AuthnHelper getInstance(Context context) {
        if (instance == null) {
            instance = new AuthnHelper();
        }
        return instance;
    }

    /**
     * A later config under the same view id replaces the earlier one.
     */
    public void addAuthRegistViewConfig(String viewId, AuthRegisterViewConfig config) {
        registerViews.put(viewId, config);
    }
}
