/*
 * Turns a tap on an ad view into a click report plus the action the ad data asks for: a
 * mini-program launch, a deep link, an in-app web page or an APK download. handleClick first
 * requires the view to be visible, then reports the click through AdTracker, then tries the
 * actions in that order and stops at the first one that applies. The download path checks storage
 * permission first and asks for it when it is missing.
 */
package com.ixtario.ad.util;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.view.View;

import com.ixtario.ad.core.XCInfo;
import com.ixtario.ad.core.XPandAdData;

public final class AdClickHelper {

    /**
     * Returns true only when write-storage permission is already granted. When it is not, it asks
     * for it through the activity with request code 200 and still returns false, so the current
     * download does not go ahead. A null context or a null activity also gives false.
     */
    static Boolean requestStoragePermission(final Context context, final Activity activity) {
        if (context == null) {
            return false;
        }
        int permission = ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        if (permission == PackageManager.PERMISSION_GRANTED) {
            return true;
        } else {
            if (activity == null) {
                return false;
            }
            final String[] strings = {Manifest.permission.WRITE_EXTERNAL_STORAGE};
            ActivityCompat.requestPermissions(activity, strings, 200);
            return false;
        }
    }

    /**
     * 监听点击事件
     */
    public static void handleClick(AdTracker tracker, View view, Context context, XPandAdData data,
                                   String adId) {
        Util util = new Util();
        // A tap on a view whose rect is not visible neither reports nor opens anything.
        if (!util.isViewRectVisible(view)) {
            return;
        }

        // 报告异步点击
        tracker.reportClick(data, util.getUserAgent(context));

        // With no cu value there is nothing to open, so only the click report above is sent.
        if (data.cu == null) {
            return;
        }

        // 尝试唤起小程序
        XCInfo xc = data.xcxinfo;
        // A mini-program target needs both originid and appid. If there is an originid but no
        // appid, nothing opens and no other route is tried.
        if ((xc != null) && (xc.originid != null)) {
            if (xc.appid == null) {
                return;
            }
            Util.launchMiniProgram(context, adId, xc.appid, xc.originid, xc.jump_page_path);
            return;
        }

        // 尝试唤起app
        if (util.openUrl(context, data.deeplink)) { }
        else if (data.cat == 1) {// 打开webview
            util.openWebActivity(context, data.cu);
        } else if (data.cat == 2) {// webview里面有下载

            if (requestStoragePermission(context, context instanceof Activity ? (Activity) context : null)) {
                util.downloadApk(context, data.cu);
            } else {
                Logger2.logError(new IllegalArgumentException("Permission denied when trying to download app to extra storage"));
            }
        } else {
            Logger2.logError(new IllegalArgumentException("Arguments 'cat' is not set"));
        }
    }

}
