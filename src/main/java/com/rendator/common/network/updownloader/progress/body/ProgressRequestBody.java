/*
 * Wraps a request body so every chunk written to the network is counted and reported, with the
 * running total, to a shared listener list.
 */
package com.rendator.common.network.updownloader.progress.body;

import com.rendator.common.network.updownloader.progress.ProgressListener;

import java.io.IOException;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okio.Buffer;
import okio.BufferedSink;
import okio.ForwardingSink;
import okio.Okio;

/**
 * A request body that reports to its listeners as it is written.
 */
public class ProgressRequestBody extends RequestBody {

    private final RequestBody mDelegate;
    private final List<ProgressListener> mListeners;

    public ProgressRequestBody(RequestBody delegate, List<ProgressListener> listeners) {
        this.mDelegate = delegate;
        this.mListeners = listeners;
    }

    @Override
    public MediaType contentType() {
        return mDelegate.contentType();
    }

    @Override
    public long contentLength() throws IOException {
        return mDelegate.contentLength();
    }

    @Override
    public void writeTo(BufferedSink sink) throws IOException {
        // Read once per write so every report uses the same total; -1 from the delegate means
        // unknown and gives 0 percent.
        final long contentLength = contentLength();
        BufferedSink progressSink = Okio.buffer(new ForwardingSink(sink) {
            // A new counter for each writeTo call, so a repeated write starts again from zero.
            private long mWritten;

            @Override
            public void write(Buffer source, long byteCount) throws IOException {
                super.write(source, byteCount);
                mWritten += byteCount;
                // e.g. after 4096 of 16384 bytes the listeners get 25 percent.
                ProgressResponseBody.notifyProgress(mListeners, new ProgressInfo(mWritten, contentLength));
            }
        });
        mDelegate.writeTo(progressSink);
        // The Okio buffer keeps what the delegate wrote last until flushed; without this the end
        // of the body would neither reach the network sink nor be reported.
        progressSink.flush();
    }
}
