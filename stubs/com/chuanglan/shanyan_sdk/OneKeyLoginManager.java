// Stand-in for the Chuanglan Shanyan SDK's OneKeyLoginManager (carrier one-key login not available here): pre-fetching the number and the number check both fail as "no carrier network".
package com.chuanglan.shanyan_sdk;

import com.chuanglan.shanyan_sdk.listener.AuthenticationExecuteListener;
import com.chuanglan.shanyan_sdk.listener.GetPhoneInfoListener;
import com.chuanglan.shanyan_sdk.listener.OneKeyLoginListener;
import com.chuanglan.shanyan_sdk.listener.OpenLoginAuthListener;
import com.chuanglan.shanyan_sdk.tool.ShanYanUIConfig;

public class OneKeyLoginManager {

    public static final int PHONE_INFO_FAILED = 1023;
    public static final int OPEN_AUTH_FAILED = 1014;
    public static final int AUTHENTICATION_FAILED = 2003;
    private static final String NO_CARRIER = "{\"innerDesc\":\"no carrier network available\"}";

    private static final OneKeyLoginManager INSTANCE = new OneKeyLoginManager();

    public static OneKeyLoginManager getInstance() {
        return INSTANCE;
    }

    /**
     * This stub ignores the config, unlike the SDK, which keeps it to style its authorization
     * screen.
     */
    public void setAuthThemeConfig(ShanYanUIConfig config) {
    }

    /**
     * This stub answers failure at once on the caller's thread; the SDK answers later, after
     * asking the carrier.
     */
    public void getPhoneInfo(GetPhoneInfoListener listener) {
        listener.getPhoneInfoStatus(PHONE_INFO_FAILED, NO_CARRIER);
    }

    public void openLoginAuth(boolean finishOnLogin, int timeoutSeconds, OpenLoginAuthListener openListener, OneKeyLoginListener loginListener) {
        openListener.getOpenLoginAuthStatus(OPEN_AUTH_FAILED, NO_CARRIER);
    }

    public void finishAuthActivity() {
    }

    public void startAuthentication(String phoneNumber, AuthenticationExecuteListener listener) {
        listener.authenticationRespond(AUTHENTICATION_FAILED, NO_CARRIER);
    }
}
