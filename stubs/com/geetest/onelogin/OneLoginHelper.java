// Stand-in for the Geetest OneLogin SDK (carrier one-key login not available here): pre-fetching or requesting a token always fails as "no carrier network".
package com.geetest.onelogin;

import com.geetest.onelogin.config.OneLoginThemeConfig;
import com.geetest.onelogin.listener.AbstractOneLoginListener;

import org.json.JSONException;
import org.json.JSONObject;

public class OneLoginHelper {

    private static final OneLoginHelper INSTANCE = new OneLoginHelper();

    public static OneLoginHelper with() {
        return INSTANCE;
    }

    public OneLoginHelper openDebug(boolean debug) {
        return this;
    }

    public void preGetToken(String sdkVersion, int timeoutMs, AbstractOneLoginListener listener) {
        listener.onResult(noCarrierNetwork());
    }

    /**
     * Would open the carrier's auth page; without a carrier network the answer is the failure.
     */
    public void requestToken(OneLoginThemeConfig themeConfig, AbstractOneLoginListener listener) {
        listener.onResult(noCarrierNetwork());
    }

    /**
     * No auth page is ever open, so there is nothing to close.
     */
    public void dismissAuthActivity() {
    }

    /**
     * Every request has already been answered, so there is nothing to cancel.
     */
    public void cancel() {
    }

    private static JSONObject noCarrierNetwork() {
        JSONObject result = new JSONObject();
        try {
            result.put("status", 500);
            result.put("errorCode", "-20200");
            result.put("msg", "one-key login needs a carrier network, which is not available");
        } catch (JSONException ignored) {
            // keys and values are constant
        }
        return result;
    }
}
