package com.rendator.common.utils;

import java.io.File;

/**
 * Clears the app's caches.
 */
public final class CleanUtils {

    private CleanUtils() {
    }

    /**
     * Deletes what the internal and external cache folders hold; with deleteDirs the emptied
     * folders go too. True when all was deleted.
     */
    public static boolean cleanAppCache(boolean deleteDirs) {
        boolean cleaned = clean(Utils.getApp().getCacheDir(), deleteDirs);
        File external = Utils.getApp().getExternalCacheDir();
        if (external != null) {
            cleaned &= clean(external, deleteDirs);
        }
        return cleaned;
    }

    private static boolean clean(File dir, boolean deleteDir) {
        if (dir == null || !dir.exists()) {
            return true;
        }
        if (deleteDir) {
            return FileUtils.delete(dir);
        }
        boolean cleaned = true;
        File[] children = dir.listFiles();
        if (children != null) {
            for (File child : children) {
                cleaned &= FileUtils.delete(child);
            }
        }
        return cleaned;
    }
}
