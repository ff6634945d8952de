/*
 * Adapts the generic updownload call to downloads. The progress listener is registered with
 * ProgressManager as a response listener for the URL, the subclass's download runs, and then the
 * listener is removed. Because removal follows directly, download must finish the transfer before
 * returning, or later progress is not reported to this listener. resume, pause and cancel do
 * nothing here.
 */
package com.rendator.common.network.updownloader.strategy.download;

import com.rendator.common.network.updownloader.progress.ProgressListener;
import com.rendator.common.network.updownloader.progress.ProgressManager;
import com.rendator.common.network.updownloader.strategy.LoadStrategy;
import com.rendator.common.network.updownloader.strategy.LoaderListener;
import com.rendator.common.network.updownloader.strategy.LoaderListenerHolder;

public abstract class DownloadStrategy<T> implements LoadStrategy<T> {
    @Override
    public void updownload(String url, String path, LoaderListener<T> listener, ProgressListener progressListener) {
        ProgressManager.getInstance().addResponseListener(url, progressListener);
        download(url, path, new LoaderListenerHolder<T>(listener));
        ProgressManager.getInstance().removeResponseListener(url, progressListener);
    }

    public abstract void download(final String url, final String path,
                                  final LoaderListenerHolder<T> listenerHolder);

    @Override
    public void resume() {

    }

    @Override
    public void pause() {

    }

    @Override
    public void cancel() {

    }
}
