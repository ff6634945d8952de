package com.rendator.common.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

/**
 * Starting activities.
 */
public final class ActivityUtils {

    private ActivityUtils() {
    }

    /**
     * Starts the activity that handles the action for the data, from the current activity when
     * there is one.
     */
    public static void startActivityByAction(String action, Uri data) {
        Intent intent = new Intent(action, data);
        Activity activity = Utils.getCurrentActivity();
        Context context = activity != null ? activity : Utils.getApp();
        if (activity == null) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
