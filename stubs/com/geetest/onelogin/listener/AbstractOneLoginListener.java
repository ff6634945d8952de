// Stand-in for the Geetest OneLogin listener (carrier one-key login not available here).
package com.geetest.onelogin.listener;

import org.json.JSONObject;

public abstract class AbstractOneLoginListener {
    public abstract void onResult(JSONObject result);
}
