/*
 * Handles the cancel button of a prompt dialog: it closes the dialog, then passes the dialog and
 * the clicked button index to the analytics auto-track helper.
 */
package com.ixtario.task.util;

import android.content.DialogInterface;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

// 提示框取消按钮
class DialogDismissListener implements DialogInterface.OnClickListener {
    final TaskListAdapter callback;

    DialogDismissListener(TaskListAdapter callback) {
        this.callback = callback;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        // This runs after the dismissal, so the dialog is already closed whatever the tracking
        // call does.
        SensorsDataAutoTrackHelper.trackDialog(dialog, which);
    }
}
