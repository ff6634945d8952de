package com.g.gysdk.service;

import com.g.gysdk.ResultDispatcher;
import com.g.gysdk.util.LogUtil;

import org.json.JSONObject;

/**
 * Turns the carrier's answer of a one-key login (accessToken, processId) into the login result the
 * app sends to its server: {"data":{"token":..., "processId":...}}. Stand-in: the GY server that
 * would exchange the carrier token is not reached, so the carrier token is handed on.
 */
public class TokenResultTask implements Runnable {
    private final GyService service;
    private final ResultDispatcher callback;
    private final JSONObject metadata;
    private final ResultDispatcher failCallback;

    public TokenResultTask(GyService service, ResultDispatcher callback, JSONObject metadata, ResultDispatcher failCallback) {
        this.service = service;
        this.callback = callback;
        this.metadata = metadata;
        this.failCallback = failCallback;
    }

    @Override
    public void run() {
        try {
            JSONObject data = new JSONObject();
            data.put("token", metadata.getString("accessToken"));
            data.put("processId", metadata.getString("processId"));
            JSONObject result = new JSONObject();
            result.put("data", data);
            callback.success(30000, result.toString());
        } catch (Throwable e) {
            LogUtil.log(e.getLocalizedMessage());
            failCallback.fail(10008, "未知错误");
        }
    }
}
