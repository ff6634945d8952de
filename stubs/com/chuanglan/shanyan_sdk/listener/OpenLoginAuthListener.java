// Stand-in for the Chuanglan Shanyan SDK's OpenLoginAuthListener (carrier one-key login not available here).
package com.chuanglan.shanyan_sdk.listener;

public interface OpenLoginAuthListener {
    void getOpenLoginAuthStatus(int code, String result);
}
