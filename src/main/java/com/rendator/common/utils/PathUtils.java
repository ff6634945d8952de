package com.rendator.common.utils;

import java.io.File;

/**
 * App folder paths.
 */
public final class PathUtils {

    private PathUtils() {
    }

    /**
     * The external cache folder, or the internal one when external storage is not mounted.
     */
    public static String getExternalAppCachePath() {
        File dir = Utils.getApp().getExternalCacheDir();
        if (dir == null) {
            dir = Utils.getApp().getCacheDir();
        }
        return dir.getAbsolutePath();
    }
}
