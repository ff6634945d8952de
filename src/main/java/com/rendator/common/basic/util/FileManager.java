package com.rendator.common.basic.util;

import android.content.Context;
import android.os.Environment;

import java.io.File;

/**
 * Where the app keeps its files.
 */
public final class FileManager {

    private static final String APP_DIR = "rendator";

    private FileManager() {
    }

    /**
     * The app's folder on shared storage, e.g. for saved pictures; the app's own external files
     * folder when shared storage is not mounted.
     */
    public static String getEnvironmentDirectory() {
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            return new File(Environment.getExternalStorageDirectory(), APP_DIR).getAbsolutePath();
        }
        return getRootStorageDirectory(Utils.getApp());
    }

    /**
     * The app's private files folder, external when mounted.
     */
    public static String getRootStorageDirectory(Context context) {
        File dir = context.getExternalFilesDir(null);
        if (dir == null) {
            dir = context.getFilesDir();
        }
        return dir.getAbsolutePath();
    }

    /**
     * Creates the folder and its parents; true when it exists afterwards.
     */
    public static boolean mkDir(String path) {
        File dir = new File(path);
        return dir.isDirectory() || dir.mkdirs();
    }
}
