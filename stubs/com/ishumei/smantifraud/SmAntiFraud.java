// Stand-in for the Shumei anti-fraud SDK (device risk service not available here): gives this app process one random device id.
package com.ishumei.smantifraud;

import android.content.Context;

import java.util.UUID;

public class SmAntiFraud {

    private static final String DEVICE_ID = UUID.randomUUID().toString().replace("-", "");

    public static void create(Context context, SmOption option) {
    }

    public static String getDeviceId() {
        return DEVICE_ID;
    }

    public static class SmOption {
        public void setOrganization(String organization) {
        }

        public void setAppId(String appId) {
        }
    }
}
