package com.g.gysdk;

/**
 * Result of one SDK call (pre-login, one-key login, number check).
 */
public interface GyCallBack {

    void onSuccess(GYResponse response);

    void onFailed(GYResponse response);
}
