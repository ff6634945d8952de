/*
 * Handles the confirm button of a usage-access prompt. On API level 21 and above it opens the
 * usage-access settings screen through UsageAccessUtil, then reports the click to the analytics
 * auto-track helper.
 */
package com.ixtario.task.util;

import android.content.DialogInterface;
import android.os.Build;

import com.ixtario.task.core.XPandTaskAgent;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

class UsageAccessConfirmListener implements DialogInterface.OnClickListener {
    final TaskListAdapter callback;

    UsageAccessConfirmListener(TaskListAdapter callback) {
        this.callback = callback;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(DialogInterface dialog, int which) {
        // Below API 21 no screen opens but the click is still tracked, and the dialog is not
        // dismissed here on any level.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {// 直接跳转
            UsageAccessUtil.openUsageAccessSettings(XPandTaskAgent.getAppContext());
        }
        SensorsDataAutoTrackHelper.trackDialog(dialog, which);
    }
}
