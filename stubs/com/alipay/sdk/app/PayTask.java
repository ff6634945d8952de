// Stand-in for the Alipay SDK's PayTask (payment service not available): every payment ends cancelled by the user (resultStatus 6001), nothing is paid.
package com.alipay.sdk.app;

import android.app.Activity;

import com.alipay.sdk.util.H5PayResultModel;

import java.util.HashMap;
import java.util.Map;

public class PayTask {

    public static final String CANCELLED = "6001";

    public PayTask(Activity activity) {
    }

    public Map<String, String> payV2(String orderInfo, boolean showPayLoading) {
        Map<String, String> result = new HashMap<>();
        result.put("resultStatus", CANCELLED);
        result.put("result", "");
        result.put("memo", "用户中途取消");
        return result;
    }

    /** Takes over Alipay H5 cashier urls (answering cancelled); other urls are left to the WebView. */
    public boolean payInterceptorWithUrl(String url, boolean isShowPayLoading, H5PayCallback callback) {
        if (url == null || !(url.startsWith("alipays:") || url.contains("mclient.alipay.com"))) {
            return false;
        }
        if (callback != null) {
            callback.onPayResult(new H5PayResultModel(CANCELLED, ""));
        }
        return true;
    }
}
