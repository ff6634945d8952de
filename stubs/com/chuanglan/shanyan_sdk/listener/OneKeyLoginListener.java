// Stand-in for the Chuanglan Shanyan SDK's OneKeyLoginListener (carrier one-key login not available here).
package com.chuanglan.shanyan_sdk.listener;

public interface OneKeyLoginListener {
    void getOneKeyLoginStatus(int code, String result);
}
