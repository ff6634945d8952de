package com.rendator.common.network.updownloader;

import android.graphics.Bitmap;
import android.net.Uri;

import com.rendator.common.network.updownloader.progress.ProgressListener;
import com.rendator.common.network.updownloader.strategy.LoadStrategy;
import com.rendator.common.network.updownloader.strategy.LoaderListener;
import com.rendator.common.network.updownloader.strategy.download.FileDownloadStrategy;
import com.rendator.common.network.updownloader.strategy.download.ImageDownloadStrategy;
import com.rendator.common.utils.FileUtils;
import com.rendator.common.utils.StringUtils;
import com.rendator.common.utils.task.TaskQueue;

import java.io.File;

/**
 * Entry point for downloads and uploads. Each call returns a task to set listeners on; execute()
 * runs its strategy on the background queue, and the listeners hear back on the main thread.
 */
public final class Updownloader {

    private static final String DOWNLOAD_DIR = "download";

    private Updownloader() {
    }

    /**
     * Downloads to the file that getDownloadFilePath names for the URL; the listener gets its path.
     */
    public static Task<String> downloadFile(String url) {
        return new Task<>(new FileDownloadStrategy(), url, null);
    }

    public static Task<Bitmap> downloadImage(String url) {
        return new Task<>(new ImageDownloadStrategy(), url, null);
    }

    /**
     * Uploads the file through the given strategy; the file path is also the task's key.
     */
    public static Task<String> upload(LoadStrategy<String> strategy, String filePath) {
        return new Task<>(strategy, filePath, filePath);
    }

    /**
     * The file a URL downloads to: the last path segment of the URL in the app's download cache
     * folder, or null when the URL names no file.
     */
    public static String getDownloadFilePath(String url) {
        if (StringUtils.isEmpty(url)) {
            return null;
        }
        String name = Uri.parse(url).getLastPathSegment();
        if (name != null) {
            name = new File(name).getName();
        }
        if (StringUtils.isEmpty(name) || ".".equals(name) || "..".equals(name)) {
            return null;
        }
        return new File(new File(FileUtils.getRootCacheFile(), DOWNLOAD_DIR), name).getAbsolutePath();
    }

    public static class Task<T> {
        private final LoadStrategy<T> mStrategy;
        private final String mUrl;
        private final String mFilePath;
        private LoaderListener<T> mLoaderListener;
        private ProgressListener mProgressListener;

        Task(LoadStrategy<T> strategy, String url, String filePath) {
            this.mStrategy = strategy;
            this.mUrl = url;
            this.mFilePath = filePath;
        }

        public Task<T> setLoaderListener(LoaderListener<T> listener) {
            this.mLoaderListener = listener;
            return this;
        }

        public Task<T> setProgressListener(ProgressListener listener) {
            this.mProgressListener = listener;
            return this;
        }

        public void execute() {
            TaskQueue.post(new Runnable() {
                @Override
                public void run() {
                    mStrategy.updownload(mUrl, mFilePath, mLoaderListener, mProgressListener);
                }
            });
        }
    }
}
