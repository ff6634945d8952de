// Stand-in for Weibo SDK 4.x WbShareHandler (Weibo share not available): registers and shares through the 11.x IWBAPI stand-in.
package com.sina.weibo.sdk.share;

import android.app.Activity;

import com.sina.weibo.sdk.WbSdk;
import com.sina.weibo.sdk.api.WeiboMultiMessage;
import com.sina.weibo.sdk.openapi.IWBAPI;
import com.sina.weibo.sdk.openapi.WBAPIFactory;

public class WbShareHandler {

    private final Activity activity;
    private final IWBAPI api;

    public WbShareHandler(Activity activity) {
        this.activity = activity;
        this.api = WBAPIFactory.createWBAPI(activity);
    }

    public boolean registerApp() {
        if (WbSdk.getAuthInfo() == null) {
            return false;
        }
        api.registerApp(activity, WbSdk.getAuthInfo());
        return true;
    }

    public void shareMessage(WeiboMultiMessage message, boolean clientOnly) {
        api.shareMessage(activity, message, clientOnly);
    }
}
