// Stand-in for Weibo SDK 11.x AuthInfo (Weibo share not available): made from the app's key, redirect URL and scope.
package com.sina.weibo.sdk.auth;

import android.content.Context;

public final class AuthInfo {

    public AuthInfo(Context context, String appKey, String redirectUrl, String scope) {
    }
}
