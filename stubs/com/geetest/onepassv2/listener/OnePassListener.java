// Stand-in for the Geetest OnePass listener (carrier number check not available here).
package com.geetest.onepassv2.listener;

import org.json.JSONObject;

public abstract class OnePassListener {
    public abstract void onTokenSuccess(JSONObject result);

    public abstract void onTokenFail(JSONObject result);
}
