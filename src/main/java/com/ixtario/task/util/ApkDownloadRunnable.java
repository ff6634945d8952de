/*
 * Background task that fetches the APK at its listener's URL into a fixed file name in the given
 * directory, then opens the system installer on it through the listener's Util; a nonzero download
 * code is only logged.
 */
package com.ixtario.task.util;

import android.content.Context;

import java.io.File;

class ApkDownloadRunnable implements Runnable {
    final ApkDownloadConfirmListener owner;
    final String dir;

    ApkDownloadRunnable(ApkDownloadConfirmListener owner, String downloadDir) {
        this.owner = owner;
        this.dir = downloadDir;
    }

    @Override
    public void run() {
        String filePath = dir + "xpand_ad_dl.apk";
        File file = new File(filePath);
        // Any leftover file from an earlier run is removed first so it is not mistaken for this
        // download.
        if (file.exists()) {
            file.delete();
        }
        new FileDownloader();
        int code = FileDownloader.downloadFile(owner.url, null, filePath, null);
        if (code == 0) {
            // The context is held softly and may have been cleared during the download; then
            // installation is skipped.
            if (owner.contextRef.get() != null) {
                owner.util.installApk((Context) owner.contextRef.get(), filePath);
            }
        } else {
            TaskLogger.log("(code " + code + ")Failed download file:" + owner.url);
        }
    }
}
