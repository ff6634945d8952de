// Stand-in for the Geetest OneLogin SDK (carrier one-key login not available here): pre-fetching a token always fails as "no carrier network".
package com.geetest.onelogin;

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
        JSONObject result = new JSONObject();
        try {
            result.put("status", 500);
            result.put("errorCode", "-20200");
            result.put("msg", "one-key login needs a carrier network, which is not available");
        } catch (JSONException ignored) {
            // keys and values are constant
        }
        listener.onResult(result);
    }
}
