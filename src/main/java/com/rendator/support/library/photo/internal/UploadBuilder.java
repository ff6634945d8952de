/*
 * Builder for the pick, compress and upload flow, adding an optional loading listener and progress
 * listener through fluent setters. PhotoAlbumFragment shows the loading indicator when uploads
 * begin and hides it on completion, but only if a loading listener was set. Both listeners start
 * as null.
 */
package com.rendator.support.library.photo.internal;

import com.rendator.common.intergation.listener.LoadingListener;
import com.rendator.common.intergation.listener.ProgressLisener;

public class UploadBuilder extends Builder<UploadResponse> {

    private LoadingListener mLoadingListener;
    private ProgressLisener mProgressLisener;

    public UploadBuilder(PhotoListener<UploadResponse> photoListener) {
        super(photoListener);
    }


    public LoadingListener getLoadingListener() {
        return mLoadingListener;
    }

    public UploadBuilder setLoadingListener(LoadingListener loadingListener) {
        this.mLoadingListener = loadingListener;
        return this;
    }

    public ProgressLisener getProgressLisener() {
        return mProgressLisener;
    }

    public UploadBuilder setProgressLisener(ProgressLisener progressLisener) {
        this.mProgressLisener = progressLisener;
        return this;
    }
}
