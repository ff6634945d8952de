/*
 * Turns an image Uri into a file path by handing it, with the context, to
 * UriUtils.uri2FileForImage.
 */
package com.rendator.common.basic.util;

import android.content.Context;
import android.net.Uri;

import com.rendator.common.utils.UriUtils;

/**
 * File paths of picked images.
 */
public final class RealPathUtil {

    private RealPathUtil() {
    }

    public static String getRealImagePath(Context context, Uri uri) {
        return UriUtils.uri2FileForImage(context, uri);
    }
}
