// Stand-in for the Shumei captcha view (captcha service not available here): a tap-to-verify box that passes on the first tap with a fresh request id.
package com.ishumei.sdk.captcha;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import java.util.UUID;

public class SmCaptchaWebView extends TextView {

    public static final int SMCAPTCHA_SUCCESS = 0;

    public SmCaptchaWebView(Context context) {
        super(context);
        setGravity(Gravity.CENTER);
        setText("点击完成验证");
    }

    /** @return SMCAPTCHA_SUCCESS; onReady follows at once, onSuccess after a tap */
    public int initWithOption(SmOption option, final ResultListener listener) {
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                setOnClickListener(null);
                setText("验证通过");
                listener.onSuccess(UUID.randomUUID().toString(), true);
            }
        });
        listener.onReady();
        return SMCAPTCHA_SUCCESS;
    }

    public static class SmOption {
        public void setOrganization(String organization) {
        }

        public void setAppId(String appId) {
        }
    }

    public interface ResultListener {
        void onReady();

        void onSuccess(CharSequence rid, boolean pass);

        void onError(int code);
    }
}
