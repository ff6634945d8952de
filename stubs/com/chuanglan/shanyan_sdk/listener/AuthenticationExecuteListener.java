// Stand-in for the Chuanglan Shanyan SDK's AuthenticationExecuteListener (carrier one-key login not available here).
package com.chuanglan.shanyan_sdk.listener;

public interface AuthenticationExecuteListener {
    void authenticationRespond(int code, String result);
}
