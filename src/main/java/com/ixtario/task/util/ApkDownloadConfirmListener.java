/*
 * Dialog click handler that holds what the APK download needs: the Util instance, a reference to
 * the context, the target directory and the URL. A click closes the dialog and runs
 * ApkDownloadRunnable, built from this listener and the directory, on a new thread.
 */
package com.ixtario.task.util;

import android.content.DialogInterface;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.lang.ref.Reference;

/**
 * "Continue" of the download dialog: downloads the APK on its own thread and installs it
 * (ApkDownloadRunnable).
 */
class ApkDownloadConfirmListener implements DialogInterface.OnClickListener {
    final Util util;
    final Reference contextRef;
    final String downloadDir;
    final String url;

    ApkDownloadConfirmListener(Util util, Reference contextRef, String downloadDir, String url) {
        this.util = util;
        this.contextRef = contextRef;
        this.downloadDir = downloadDir;
        this.url = url;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        // A new thread for each click keeps the download off the main thread that delivers dialog
        // clicks.
        new Thread(new ApkDownloadRunnable(this, downloadDir)).start();
        SensorsDataAutoTrackHelper.trackDialog(dialog, which);
    }
}
