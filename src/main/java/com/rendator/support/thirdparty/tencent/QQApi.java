package com.rendator.support.thirdparty.tencent;

import android.app.Activity;
import android.os.Bundle;

import com.rendator.common.utils.Utils;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;

/**
 * The app's QQ entry: shares to a QQ friend or to QZone. Results arrive in the calling activity's
 * onActivityResult, which hands them to Tencent.onActivityResultData.
 */
public final class QQApi {

    public static final String APP_ID = "YOUR_QQ_APP_ID";

    private static Tencent sTencent;

    private QQApi() {
        throw new UnsupportedOperationException("u can't instantiate me...");
    }

    private static synchronized Tencent tencent() {
        if (sTencent == null) {
            sTencent = Tencent.createInstance(APP_ID, Utils.getApp());
        }
        return sTencent;
    }

    public static void share2QFriend(Activity activity, Bundle params, IUiListener listener) {
        if (activity != null) {
            tencent().shareToQQ(activity, params, listener);
        }
    }

    public static void share2QZone(Activity activity, Bundle params, IUiListener listener) {
        if (activity != null) {
            tencent().shareToQzone(activity, params, listener);
        }
    }
}
