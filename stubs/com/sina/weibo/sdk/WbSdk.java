// Stand-in for Weibo SDK 4.x WbSdk (Weibo share not available): remembers the app's AuthInfo for WbShareHandler, which hands on to the 11.x IWBAPI stand-in.
package com.sina.weibo.sdk;

import android.content.Context;

import com.sina.weibo.sdk.auth.AuthInfo;

public class WbSdk {

    private static AuthInfo authInfo;

    public static void install(Context context, AuthInfo info) {
        authInfo = info;
    }

    public static AuthInfo getAuthInfo() {
        return authInfo;
    }
}
