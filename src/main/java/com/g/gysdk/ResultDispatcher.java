package com.g.gysdk;

/**
 * Hands the outcome of a login step to the caller's GyCallBack once, as a GYResponse carrying the
 * device's gyuid. A ResultDispatcher built from another one reaches the same callback.
 */
public class ResultDispatcher {
    private final GyCallBack callback;

    public ResultDispatcher(GyCallBack callback) {
        this.callback = callback;
    }

    public ResultDispatcher(ResultDispatcher other) {
        this(other.callback);
    }

    public void success(int code, String msg) {
        callback.onSuccess(new GYResponse(GYManager.getInstance().getGyUid(), true, code, msg));
    }

    public void fail(int code, String msg) {
        callback.onFailed(new GYResponse(GYManager.getInstance().getGyUid(), false, code, msg));
    }

    public void onFailed(GYResponse response) {
        callback.onFailed(response);
    }
}
