/*
 * Wraps two ShuMei SDKs that share one organization and app id. SmAntiFraud is created lazily on
 * the first getDeviceId call. The SmCaptchaWebView captcha is shown inside a plain Dialog. Its
 * success and error callbacks close the dialog and then reach the caller's ResultListener.
 */
package com.rendator.support.thirdparty.shumei;

import android.app.Activity;
import android.app.Dialog;
import android.view.ViewGroup;

import com.ishumei.sdk.captcha.SmCaptchaWebView;
import com.ishumei.smantifraud.SmAntiFraud;
import com.rendator.common.utils.Utils;

/**
 * ShuMei device fingerprint (the device id sent with SMS requests) and its captcha dialog.
 */
public final class ShuMeiAgent {

    private static final String ORGANIZATION = "YOUR_SHUMEI_ORGANIZATION";
    private static final String APP_ID = "default";

    /**
     * Read and written only inside the synchronized getDeviceId, so SmAntiFraud.create runs at
     * most once per process.
     */
    private static boolean sCreated;

    private ShuMeiAgent() {
        throw new UnsupportedOperationException("u can't instantiate me...");
    }

    public interface ResultListener {
        void onReady();

        /**
         * token is the captcha's rid for the server; isShow is false when the check did not pass.
         */
        void onSuccess(String token, boolean isShow);

        void onError();
    }

    /**
     * synchronized so that two threads calling at once cannot both see sCreated as false and
     * create the SDK twice.
     */
    public static synchronized String getDeviceId() {
        if (!sCreated) {
            SmAntiFraud.SmOption option = new SmAntiFraud.SmOption();
            option.setOrganization(ORGANIZATION);
            option.setAppId(APP_ID);
            SmAntiFraud.create(Utils.getApp(), option);
            sCreated = true;
        }
        return SmAntiFraud.getDeviceId();
    }

    /**
     * Shows the captcha in a dialog; the dialog closes once the captcha answers.
     */
    public static void showDialog(Activity activity, ResultListener listener) {
        Dialog dialog = new Dialog(activity);
        SmCaptchaWebView captchaView = new SmCaptchaWebView(activity);
        // A WRAP_CONTENT height lets the dialog size itself to the captcha's web content.
        dialog.setContentView(captchaView, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        SmCaptchaWebView.SmOption option = new SmCaptchaWebView.SmOption();
        option.setOrganization(ORGANIZATION);
        option.setAppId(APP_ID);
        captchaView.initWithOption(option, new SmCaptchaWebView.ResultListener() {
            @Override
            public void onReady() {
                listener.onReady();
            }

            @Override
            public void onSuccess(CharSequence rid, boolean pass) {
                // The dialog is dismissed before the listener runs, so the caller always sees the
                // captcha already closed.
                dialog.dismiss();
                // A null rid becomes an empty string, so onSuccess never receives null; the SDK's
                // pass flag arrives as isShow.
                listener.onSuccess(rid == null ? "" : rid.toString(), pass);
            }

            @Override
            public void onError(int code) {
                // The SDK's error code is dropped here; the caller only learns that the captcha
                // failed.
                dialog.dismiss();
                listener.onError();
            }
        });
        dialog.show();
    }
}
