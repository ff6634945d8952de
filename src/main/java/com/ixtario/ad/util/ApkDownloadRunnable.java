/*
 * Downloads an APK on the thread that runs it and passes the saved file to Util.installApk.
 * Util.downloadApk starts it on a new thread once the download prompt is accepted, and failures
 * are only logged.
 */
package com.ixtario.ad.util;

import android.content.Context;

import java.io.File;
import java.lang.ref.SoftReference;
import java.util.HashMap;
import java.util.Map;

class ApkDownloadRunnable implements Runnable {
    private final Util util;
    private final SoftReference<Context> contextRef;
    private final String url;
    private final String dir;
    ApkDownloadRunnable(Util util, SoftReference<Context> contextRef, String url, String dir) {
        this.util = util;
        this.contextRef = contextRef;
        this.url = url;
        this.dir = dir;
    }
    @Override
    public void run() {
        String filePath = dir + "xpand_ad_dl.apk";
        File file = new File(filePath);
        // A file left by an earlier download is removed first, so the path holds only this
        // download.
        if (file.exists()) {
            file.delete();
        }
        new HttpDownloader();
        Map<String, String> headers = new HashMap<>();
        int result = HttpDownloader.downloadFile(url, headers, filePath, null);

        if (result == 0) {
            // Result 0 counts as success. The soft reference may have been cleared during the
            // download, and then nothing is installed.
            if (contextRef.get() != null) {
                util.installApk(contextRef.get(), filePath);
            }
        } else {
            Logger2.logDebug("(code " + result + ")Failed download file:" + url);
        }
    }
}
