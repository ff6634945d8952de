package com.rendator.common.utils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Locale;

/**
 * File and folder helpers.
 */
public final class FileUtils {

    private FileUtils() {
    }

    /**
     * The app's cache folder: the external one when mounted, the internal one otherwise.
     */
    public static File getRootCacheFile() {
        File dir = Utils.getApp().getExternalCacheDir();
        return dir != null ? dir : Utils.getApp().getCacheDir();
    }

    /**
     * Deletes a file, or a folder with everything in it. True when nothing is left.
     */
    public static boolean delete(File file) {
        if (file == null) {
            return false;
        }
        if (!file.exists()) {
            return true;
        }
        if (file.isDirectory()) {
            File[] children = file.listFiles();
            if (children != null) {
                for (File child : children) {
                    if (!delete(child)) {
                        return false;
                    }
                }
            }
        }
        return file.delete();
    }

    /**
     * Deletes any old file there and creates an empty one, with its parent folders.
     */
    public static boolean createFileByDeleteOldFile(File file) {
        if (file == null || (file.exists() && !delete(file))) {
            return false;
        }
        File parent = file.getParentFile();
        if (parent != null && !parent.exists() && !parent.mkdirs()) {
            return false;
        }
        try {
            return file.createNewFile();
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * Deletes any old folder there and creates it empty; returns the folder.
     */
    public static File createDirByDeleteOldDir(File dir) {
        delete(dir);
        dir.mkdirs();
        return dir;
    }

    /**
     * Size of a folder and everything in it, as text such as "1.25MB".
     */
    public static String getDirSize(File dir) {
        long bytes = getDirLength(dir);
        if (bytes < 1024) {
            return bytes + "B";
        } else if (bytes < 1024 * 1024) {
            return String.format(Locale.getDefault(), "%.2fKB", bytes / 1024.0);
        } else if (bytes < 1024 * 1024 * 1024) {
            return String.format(Locale.getDefault(), "%.2fMB", bytes / 1048576.0);
        }
        return String.format(Locale.getDefault(), "%.2fGB", bytes / 1073741824.0);
    }

    private static long getDirLength(File dir) {
        if (dir == null || !dir.exists()) {
            return 0;
        }
        if (!dir.isDirectory()) {
            return dir.length();
        }
        long size = 0;
        File[] children = dir.listFiles();
        if (children != null) {
            for (File child : children) {
                size += getDirLength(child);
            }
        }
        return size;
    }

    /**
     * Copies the stream into the file and closes the stream.
     */
    public static void writeToFile(InputStream in, File file) throws IOException {
        OutputStream out;
        try {
            out = new FileOutputStream(file);
        } catch (IOException e) {
            in.close();
            throw e;
        }
        try {
            byte[] buffer = new byte[8192];
            int len;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
            out.flush();
        } finally {
            out.close();
            in.close();
        }
    }
}
