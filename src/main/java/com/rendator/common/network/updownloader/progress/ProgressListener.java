package com.rendator.common.network.updownloader.progress;

import com.rendator.common.network.updownloader.progress.body.ProgressInfo;

/**
 * Progress of an upload or download, delivered on the main thread.
 */
public interface ProgressListener {

    void onProgress(ProgressInfo info);
}
