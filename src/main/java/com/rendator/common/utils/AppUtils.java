/*
 * Reads this app's label, version name and version code through the PackageManager of the
 * application context from Utils.getApp(), copies text to the clipboard, hands an APK file to the
 * system installer and restarts the app from its launcher activity. The two version getters share
 * getPackageInfo, which turns a failed lookup into null so that each getter returns its own
 * fallback. Each activity started here is started from the application context, which has no task
 * of its own, so its intent carries FLAG_ACTIVITY_NEW_TASK.
 */
package com.rendator.common.utils;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.support.v4.content.FileProvider;

import java.io.File;

/**
 * Facts about this app and app-level actions.
 */
public final class AppUtils {

    private AppUtils() {
    }

    public static String getAppName() {
        Context app = Utils.getApp();
        ApplicationInfo info = app.getApplicationInfo();
        CharSequence label = info.loadLabel(app.getPackageManager());
        // When the label cannot be loaded, the package name stands in for it.
        return label == null ? app.getPackageName() : label.toString();
    }

    public static String getAppVersionName() {
        PackageInfo info = getPackageInfo();
        // Returns "" when the lookup fails; a package that declares no versionName can still give
        // null.
        return info == null ? "" : info.versionName;
    }

    /**
     * -1 when the package cannot be looked up.
     */
    public static int getAppVersionCode() {
        PackageInfo info = getPackageInfo();
        return info == null ? -1 : info.versionCode;
    }

    private static PackageInfo getPackageInfo() {
        try {
            Context app = Utils.getApp();
            // Flags 0 is enough because only the version fields are read.
            return app.getPackageManager().getPackageInfo(app.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    public static void copyText(Context context, CharSequence text) {
        ClipboardManager cm = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        if (cm != null) {
            // "text" is the clip's label shown to the system, not its content.
            cm.setPrimaryClip(ClipData.newPlainText("text", text));
        }
    }

    /**
     * Opens the system installer for the APK at the path. From Android 7 the installer gets it
     * through the app's FileProvider, which serves the download folder.
     */
    public static void installApp(String filePath) {
        File file = new File(filePath);
        // A missing path or a folder returns without starting anything.
        if (!file.isFile()) {
            return;
        }
        Context app = Utils.getApp();
        Uri uri = Build.VERSION.SDK_INT >= Build.VERSION_CODES.N
                ? FileProvider.getUriForFile(app, app.getPackageName() + ".FileProvider", file) : Uri.fromFile(file);
        Intent intent = new Intent(Intent.ACTION_VIEW)
                .setDataAndType(uri, "application/vnd.android.package-archive")
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        Utils.getApp().startActivity(intent);
    }

    /**
     * Starts the app again from its launcher activity, clearing the current task.
     */
    public static void relaunchApp() {
        Context app = Utils.getApp();
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // Null means the package has no launcher activity, so nothing is started.
        if (intent == null) {
            return;
        }
        // CLEAR_TASK together with NEW_TASK removes the task's existing activities before the
        // launcher activity starts.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        app.startActivity(intent);
    }
}
