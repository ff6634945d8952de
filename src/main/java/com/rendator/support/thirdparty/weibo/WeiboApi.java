/*
 * Wraps the Weibo SDK for one activity. The constructor creates the SDK API object and registers
 * the app with its key, redirect URL and scope. After that, shareMessage sends a message from that
 * activity, and doResultIntent passes the intent Weibo returns to a share callback.
 */
package com.rendator.support.thirdparty.weibo;

import android.app.Activity;
import android.content.Intent;

import com.sina.weibo.sdk.api.WeiboMultiMessage;
import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.openapi.IWBAPI;
import com.sina.weibo.sdk.openapi.WBAPIFactory;
import com.sina.weibo.sdk.share.WbShareCallback;

/**
 * The app's Weibo entry for one activity: shares a message and reads the share result that
 * Weibo sends back to that activity.
 */
public class WeiboApi {

    public static final String APP_KEY = "YOUR_WEIBO_APP_KEY";
    public static final String REDIRECT_URL = "https://api.weibo.com/oauth2/default.html";
    public static final String SCOPE = "";

    private final Activity mActivity;
    private final IWBAPI mApi;

    public WeiboApi(Activity activity) {
        mActivity = activity;
        mApi = WBAPIFactory.createWBAPI(activity);
        // Registration runs once per instance, before any share can be sent from it.
        mApi.registerApp(activity, new AuthInfo(activity, APP_KEY, REDIRECT_URL, SCOPE));
    }

    public void shareMessage(WeiboMultiMessage message) {
        mApi.shareMessage(mActivity, message, false);
    }

    public void doResultIntent(Intent intent, WbShareCallback callback) {
        mApi.doResultIntent(intent, callback);
    }
}
