package com.g.gysdk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Receives the SDK's broadcasts (action "com.getui.gy.action." + GY_APPID, sent by GYManager.init):
 * extra "type" is "init" (boolean "result"), "gyuid" (String "gyuid") or "error" (int "code", String
 * "msg").
 */
public abstract class GyMessageReceiver extends BroadcastReceiver {
    static final String ACTION_PREFIX = "com.getui.gy.action.";

    @Override
    public void onReceive(Context context, Intent intent) {
        String type = intent.getStringExtra("type");
        if ("init".equals(type)) {
            onInit(context, intent.getBooleanExtra("result", false));
        } else if ("gyuid".equals(type)) {
            onGyUidReceived(context, intent.getStringExtra("gyuid"));
        } else if ("error".equals(type)) {
            onError(context, new GYResponse(intent.getStringExtra("gyuid"), false,
                    intent.getIntExtra("code", 0), intent.getStringExtra("msg")));
        }
    }

    public abstract void onInit(Context context, boolean result);

    public abstract void onError(Context context, GYResponse response);

    public abstract void onGyUidReceived(Context context, String gyUid);
}
