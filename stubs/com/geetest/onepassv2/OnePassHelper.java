// Stand-in for the Geetest OnePass SDK (carrier number check not available here): asking for a number-check token always fails as "no carrier network".
package com.geetest.onepassv2;

import com.geetest.onepassv2.listener.OnePassListener;

import org.json.JSONException;
import org.json.JSONObject;

public class OnePassHelper {

    private static final OnePassHelper INSTANCE = new OnePassHelper();

    public static OnePassHelper with() {
        return INSTANCE;
    }

    public OnePassHelper openDebug(boolean debug) {
        return this;
    }

    public void getToken(String phone, String appId, OnePassListener listener) {
        JSONObject result = new JSONObject();
        try {
            result.put("status", 500);
            result.put("errorCode", "-20200");
            result.put("msg", "the number check needs a carrier network, which is not available");
        } catch (JSONException ignored) {
            // keys and values are constant
        }
        listener.onTokenFail(result);
    }

    /**
     * Every request has already been answered, so there is nothing to cancel.
     */
    public void cancel() {
    }
}
