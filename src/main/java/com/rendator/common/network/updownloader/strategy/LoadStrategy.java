/*
 * Declares one transfer contract: updownload moves data between a URL and a file path, reporting
 * to a result listener and a progress listener.
 */
package com.rendator.common.network.updownloader.strategy;

import com.rendator.common.network.updownloader.progress.ProgressListener;

public interface LoadStrategy<T> {
    void updownload(String url, String filePath, LoaderListener<T> listener, ProgressListener progressListener);

    void resume();

    void pause();

    void cancel();
}
