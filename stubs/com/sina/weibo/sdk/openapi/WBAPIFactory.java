// Stand-in for Weibo SDK 11.x WBAPIFactory (Weibo share not available, like QQ): nothing is shared; the share
// ends at once, its result comes back to the calling activity as a new intent and answers "Weibo is not installed".
package com.sina.weibo.sdk.openapi;

import android.app.Activity;
import android.app.Instrumentation;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.sina.weibo.sdk.api.WeiboMultiMessage;
import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.common.UiError;
import com.sina.weibo.sdk.share.WbShareCallback;

public class WBAPIFactory {

    public static final int ERROR_NOT_INSTALLED = -1;

    public static IWBAPI createWBAPI(Context context) {
        return new IWBAPI() {
            @Override
            public void registerApp(Context context, AuthInfo authInfo) {
            }

            @Override
            public void shareMessage(Activity activity, WeiboMultiMessage message, boolean clientOnly) {
                new Handler(Looper.getMainLooper()).post(() -> new Instrumentation()
                        .callActivityOnNewIntent(activity, new Intent(activity, activity.getClass())));
            }

            @Override
            public void doResultIntent(Intent intent, WbShareCallback callback) {
                callback.onError(new UiError(ERROR_NOT_INSTALLED, "Weibo is not installed", null));
            }
        };
    }
}
