/*
 * Static shortcuts that open app screens, mostly by passing a route path to ARouterAgent; the user
 * home goes through RouterManager with the current user id, and login through the Kotlin companion
 * of AKeyLoginTmpActivity.
 */
package com.rendator.support.utils;

import com.rendator.support.data.DataCenter;
import com.rendator.support.data.model.info.ShareInfos;
import com.rendator.support.modules.login.ui.akeylogin.AKeyLoginTmpActivity;
import com.rendator.support.modules.share.ShareActivity;
import com.rendator.support.thirdparty.arouter.ARouterAgent;
import com.rendator.support.thirdparty.arouter.RouterManager;

import java.util.Map;

public final class SupportActivityUtils {

    /**
     * Throws even when reached by reflection, keeping the class static-only.
     */
    private SupportActivityUtils() {
        throw new UnsupportedOperationException("u can't instantiate me...");
    }

    public static void startActivity(String url) {
        ARouterAgent.build(url).navigation();
    }

    public static void startMainActivity() {
        startActivity("/app/main");
    }

    public static void startLoginActivity() {
        // Defaults isErrorGoToPhoneLoginActivity to true.
        startLoginActivity(true);
    }

    /**
     * Starts the one-key login; isErrorGoToPhoneLoginActivity says whether a failed one-key login
     * goes on to the phone login screen.
     */
    public static void startLoginActivity(boolean isErrorGoToPhoneLoginActivity) {
        AKeyLoginTmpActivity.Companion.startActivity(isErrorGoToPhoneLoginActivity);
    }

    public static void startShareActivity(ShareInfos shareInfo, String pathCode, Map<String, String> parameters) {
        // Share data goes to ShareActivity through a static setter rather than route extras, so it
        // must be set before navigating.
        ShareActivity.setShareInfo(shareInfo, pathCode, parameters);
        startActivity("/support/share");
    }

    public static void startWebviewActivity(String url) {
        // The target address travels as the string extra named url.
        ARouterAgent.build("/app/webview_index").withString("url", url).navigation();
    }


    public static void startMyHome() {
        // Uses the user id DataCenter holds at the moment of the call.
        RouterManager.INSTANCE.userCenterPostcard(DataCenter.getUserId()).navigation();
    }

    public static void startSetting() {
        // Navigates by a path code query instead of a route path.
        ARouterAgent.navigateByPathCode("?code=563");
    }

    public static void startMessage() {
        // Unlike the other routes here, built with buildWithLogin.
        ARouterAgent.buildWithLogin("/app/description").navigation();
    }
}
