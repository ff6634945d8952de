/*
 * Builder for the pick-only flow, whose listener receives the list of selected image URIs.
 */
package com.rendator.support.library.photo.internal;

import android.net.Uri;

import java.util.List;

public class OpenBuilder extends Builder<List<Uri>> {

    public OpenBuilder(PhotoListener<List<Uri>> photoListener) {
        super(photoListener);
    }
}
