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
        String str = dir + "xpand_ad_dl.apk";
        File file = new File(str);
        if (file.exists()) {
            file.delete();
        }
        new FileDownloader();
        int code = FileDownloader.downloadFile(owner.url, null, str, null);
        if (code == 0) {
            if (owner.weakReference.get() != null) {
                owner.util.installApk((Context) owner.weakReference.get(), str);
            }
        } else {
            TaskLogger.log("(code " + code + ")Failed download file:" + owner.url);
        }
    }
}
