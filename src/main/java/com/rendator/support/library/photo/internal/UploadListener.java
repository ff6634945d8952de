/*
 * Callback base for the upload flow, whose onSuccess receives one UploadResponse per successful
 * upload. Like OpenListener, it binds to an activity or a fragment.
 */
package com.rendator.support.library.photo.internal;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

public abstract class UploadListener extends PhotoListener<UploadResponse> {

    public UploadListener(FragmentActivity activity) {
        super(activity);
    }

    public UploadListener(Fragment fragment) {
        super(fragment);
    }
}
