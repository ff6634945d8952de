/*
 * Wraps a response body so each chunk read from it is counted and reported, with the running
 * total, to a shared listener list. It also holds the notifier that ProgressRequestBody uses,
 * which posts every update to each listener through the main task queue.
 */
package com.rendator.common.network.updownloader.progress.body;

import com.rendator.common.network.updownloader.progress.ProgressListener;
import com.rendator.common.utils.task.TaskQueue;

import java.io.IOException;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.ResponseBody;
import okio.Buffer;
import okio.BufferedSource;
import okio.ForwardingSource;
import okio.Okio;

/**
 * A response body that reports to its listeners as it is read.
 */
public class ProgressResponseBody extends ResponseBody {

    private final ResponseBody mDelegate;
    private final List<ProgressListener> mListeners;
    private BufferedSource mSource;

    public ProgressResponseBody(ResponseBody delegate, List<ProgressListener> listeners) {
        this.mDelegate = delegate;
        this.mListeners = listeners;
    }

    @Override
    public MediaType contentType() {
        return mDelegate.contentType();
    }

    @Override
    public long contentLength() {
        return mDelegate.contentLength();
    }

    @Override
    public BufferedSource source() {
        // Built once and cached, so repeated source() calls share one counter instead of each
        // starting again from zero.
        if (mSource == null) {
            mSource = Okio.buffer(new ForwardingSource(mDelegate.source()) {
                private long mRead;

                @Override
                public long read(Buffer sink, long byteCount) throws IOException {
                    long count = super.read(sink, byteCount);
                    // -1 marks end of stream; skipping it keeps mRead at the true total and avoids
                    // an empty last report.
                    if (count != -1) {
                        mRead += count;
                        // contentLength() is -1 when the server sends no length, and ProgressInfo
                        // then reports 0 percent.
                        notifyProgress(mListeners, new ProgressInfo(mRead, contentLength()));
                    }
                    return count;
                }
            });
        }
        return mSource;
    }

    static void notifyProgress(List<ProgressListener> listeners, final ProgressInfo info) {
        for (final ProgressListener listener : listeners) {
            // One post per listener per chunk; the ProgressInfo has only final fields, so every
            // listener can share it.
            TaskQueue.mainPost(new Runnable() {
                @Override
                public void run() {
                    listener.onProgress(info);
                }
            });
        }
    }
}
