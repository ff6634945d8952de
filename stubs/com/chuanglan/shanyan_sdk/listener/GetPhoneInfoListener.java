// Stand-in for the Chuanglan Shanyan SDK's GetPhoneInfoListener (carrier one-key login not available here).
package com.chuanglan.shanyan_sdk.listener;

public interface GetPhoneInfoListener {
    void getPhoneInfoStatus(int code, String result);
}
