package com.g.gysdk.service;

import com.g.gysdk.PrefsStore;
import com.g.gysdk.util.LogUtil;

import org.json.JSONObject;

/**
 * Turns the carrier's answer of a one-key login (accessToken, processId) into the login result the
 * app sends to its server: {"data":{"token":..., "processId":...}}. Stand-in: the GY server that
 * would exchange the carrier token is not reached, so the carrier token is handed on.
 */
public class ReportDialog implements Runnable {
    private final GyService service;
    private final PrefsStore callback;
    private final JSONObject metadata;
    private final PrefsStore failCallback;

    public ReportDialog(GyService service, PrefsStore callback, JSONObject metadata, PrefsStore failCallback) {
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
