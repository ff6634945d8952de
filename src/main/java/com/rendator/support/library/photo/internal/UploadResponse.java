/*
 * Result of one successful upload: the string the uploader returned as the access URL, and the
 * number of successes so far, such as 2 for the second upload to succeed.
 */
package com.rendator.support.library.photo.internal;

public class UploadResponse {

    private String mAccessUrl;

    private int mCompletedCount;

    public UploadResponse(String accessUrl, int completedCount) {
        this.mAccessUrl = accessUrl;
        this.mCompletedCount = completedCount;
    }

    public String getAccessUrl() {
        return mAccessUrl;
    }

    public void setAccessUrl(String accessUrl) {
        this.mAccessUrl = accessUrl;
    }

    public int getCompletedCount() {
        return mCompletedCount;
    }

    public void setCompletedCount(int completedCount) {
        this.mCompletedCount = completedCount;
    }
}
