package com.rendator.common.network.updownloader.progress.body;

/**
 * Bytes transferred so far out of the body's length (-1 when unknown).
 */
public class ProgressInfo {

    private final long mCurrentBytes;
    private final long mContentLength;

    public ProgressInfo(long currentBytes, long contentLength) {
        this.mCurrentBytes = currentBytes;
        this.mContentLength = contentLength;
    }

    /**
     * 0 to 100; 0 while the length is unknown.
     */
    public int getPercent() {
        if (mContentLength <= 0) {
            return 0;
        }
        return (int) (mCurrentBytes * 100 / mContentLength);
    }
}
