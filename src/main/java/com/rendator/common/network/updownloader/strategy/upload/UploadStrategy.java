/*
 * Upload counterpart of DownloadStrategy. The progress listener is registered with ProgressManager
 * as a request listener for the URL, so it follows the outgoing body, for exactly the duration of
 * the subclass's upload call. upload must therefore complete the transfer before returning.
 * resume, pause and cancel are empty here.
 */
package com.rendator.common.network.updownloader.strategy.upload;

import com.rendator.common.network.updownloader.progress.ProgressListener;
import com.rendator.common.network.updownloader.progress.ProgressManager;
import com.rendator.common.network.updownloader.strategy.LoadStrategy;
import com.rendator.common.network.updownloader.strategy.LoaderListener;
import com.rendator.common.network.updownloader.strategy.LoaderListenerHolder;

public abstract class UploadStrategy<T> implements LoadStrategy<T> {
    @Override
    public void updownload(String url, String filePath, LoaderListener<T> listener, ProgressListener progressListener) {
        ProgressManager.getInstance().addRequestListener(url, progressListener);
        upload(url, filePath, new LoaderListenerHolder<T>(listener));
        ProgressManager.getInstance().removeRequestListener(url, progressListener);
    }

    public abstract void upload(String url, String filePath,
                                LoaderListenerHolder<T> listenerHolder);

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
