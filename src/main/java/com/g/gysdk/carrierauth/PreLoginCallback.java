/*
 * Continues a pre-login once the step it is passed to succeeds. It calls
 * OneLoginHelper.preGetToken with ElkKeyStore.sdkVersion and the stored timeout, and hands the
 * result to a PreGetTokenListener that reads this object's helper and dispatcher.
 */
package com.g.gysdk.carrierauth;

import com.g.gysdk.GYResponse;
import com.g.gysdk.GyCallBack;
import com.g.gysdk.ResultDispatcher;
import com.g.gysdk.util.LogUtil;
import com.geetest.onelogin.OneLoginHelper;

public final class PreLoginCallback implements GyCallBack {
    final ELoginHelper loginHelper;
    final int timeoutMs;
    final ResultDispatcher callback;

    public PreLoginCallback(ELoginHelper loginHelper, int timeoutMs, ResultDispatcher callback) {
        this.loginHelper = loginHelper;
        this.timeoutMs = timeoutMs;
        this.callback = callback;
    }

    @Override
    public final void onSuccess(GYResponse gyResp) {
        try {
            // The incoming response is ignored, and a throw from preGetToken is reported as 10015.
            OneLoginHelper.with().preGetToken(ElkKeyStore.sdkVersion, this.timeoutMs, new PreGetTokenListener(this));
        } catch (Throwable e) {
            LogUtil.log(e.getLocalizedMessage());
            callback.fail(10015, "接口调用异常");
        }
    }

    @Override
    public final void onFailed(GYResponse gyResp) {
        callback.onFailed(gyResp);
    }
}
