/*
 * Handles the OneLogin pre-token result. It reports the result, strips the status, app_id and sdk
 * fields, and answers the PreLoginCallback's dispatcher. On status 200 it sends 30000 with the
 * remaining JSON; otherwise it sends 30005 with any server-error metadata.
 */
package com.g.gysdk.carrierauth;

import com.g.gysdk.report.LoginReporter;
import com.g.gysdk.util.LogUtil;
import com.geetest.onelogin.listener.AbstractOneLoginListener;

import org.json.JSONObject;

final class PreGetTokenListener extends AbstractOneLoginListener {
    final PreLoginCallback parent;
    PreGetTokenListener(PreLoginCallback parent) {
        super();
        this.parent = parent;
    }

    public final void onResult(JSONObject result) {
        try {
            StringBuilder message = new StringBuilder("preGetToken:");
            message.append(result);
            // A missing or non-numeric status throws and ends in the 10008 failure below.
            int status = result.getInt("status");
            boolean success = status == 200;

            String contentBody = result.toString();
            try {
                LoginReporter.report("preLogin", "jy", success, status, contentBody);
            } catch (Throwable e) {
            }
            // These fields are removed after reporting, so the report still sees the full JSON but
            // the caller does not.
            result.remove("status");
            result.remove("app_id");
            result.remove("sdk");

            if (status == 200) {
                parent.loginHelper.lastTokenTime = System.currentTimeMillis();
                parent.callback.success(30000, result.toString());
                return;
            }

            ELoginHelper.addServerErrorMetadata(result, "errorCode");

            parent.callback.fail(30005, result.toString());
        } catch (Throwable e) {
            LogUtil.log(e.getLocalizedMessage());
            parent.callback.fail(10008, "未知错误");
        }
    }
}
