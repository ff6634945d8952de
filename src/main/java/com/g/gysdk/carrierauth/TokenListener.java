/*
 * Handles the OneLogin token result. It reports the result as "elogin", strips status, app_id and
 * sdk, and on status 200 passes the token to a TokenResultTask; otherwise it fails with 30006 and
 * any server-error metadata.
 */
package com.g.gysdk.carrierauth;

import com.g.gysdk.ResultDispatcher;
import com.g.gysdk.report.LoginReporter;
import com.g.gysdk.service.GyService;
import com.g.gysdk.service.TokenResultTask;
import com.g.gysdk.util.LogUtil;
import com.geetest.onelogin.listener.AbstractOneLoginListener;

import org.json.JSONObject;

public final class TokenListener extends AbstractOneLoginListener {
    final ELoginHelper loginHelper;
    final ResultDispatcher callback;

    public TokenListener(ELoginHelper loginHelper, ResultDispatcher callback) {
        this.loginHelper = loginHelper;
        this.callback = callback;
    }

    /**
     * Same flow as PreGetTokenListener, except that success does not call the callback here. The
     * token goes on to TokenResultTask instead.
     */
    public final void onResult(JSONObject result) {
        try {
            // A missing or non-integer status, like a missing token or process_id below, throws
            // and becomes the 10008 failure.
            int status = result.getInt("status");
            boolean success = status == 200;

            String contentBody = result.toString();
            try {
                LoginReporter.report("elogin", "jy", success, status, contentBody);
            } catch (Throwable e) {
            }
            result.remove("status");
            result.remove("app_id");
            result.remove("sdk");

            if (status == 200) {
                // Renames the fields for the task: token becomes accessToken and process_id
                // becomes processId; no other result fields are passed on.
                JSONObject metadata = new JSONObject();
                metadata.put("accessToken", result.getString("token"));
                metadata.put("processId", result.getString("process_id"));
                GyService service = GyService.getInstance();
                // A new ResultDispatcher wraps the caller's callback, and the task receives that
                // same wrapper twice.
                ResultDispatcher wrapped = new ResultDispatcher(this.callback);
                // The caller's callback is reached only through the wrapped ResultDispatcher that
                // TokenResultTask receives. That task runs on GyService.
                service.execute(new TokenResultTask(service, wrapped, metadata, wrapped));
                return;
            }

            ELoginHelper.addServerErrorMetadata(result, "errorCode");
            this.callback.fail(30006, result.toString());
        } catch (Throwable e) {
            LogUtil.log(e.getLocalizedMessage());
            this.callback.fail(10008, "未知错误");
        }
    }
}
