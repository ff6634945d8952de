/*
 * Entry point for the photo picker. The overload is chosen by listener type: it returns an
 * OpenBuilder, which hands back the picked image URIs, or an UploadBuilder, which also compresses
 * and uploads each pick.
 */
package com.rendator.support.library.photo;

import com.rendator.support.library.photo.internal.OpenBuilder;
import com.rendator.support.library.photo.internal.OpenListener;
import com.rendator.support.library.photo.internal.UploadBuilder;
import com.rendator.support.library.photo.internal.UploadListener;

public final class PhotoAlbum {

    public static OpenBuilder from(OpenListener listener) {
        return new OpenBuilder(listener);
    }

    public static UploadBuilder from(UploadListener listener) {
        return new UploadBuilder(listener);
    }

}
