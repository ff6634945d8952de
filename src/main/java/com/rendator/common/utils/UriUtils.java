package com.rendator.common.utils;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

/**
 * Uri parsing and resolution.
 */
public final class UriUtils {

    private UriUtils() {
    }

    /**
     * Null for null or empty text.
     */
    public static Uri parseUri(String uri) {
        return StringUtils.isEmpty(uri) ? null : Uri.parse(uri);
    }

    /**
     * The file path of an image Uri: the path itself for a file Uri, the media store's data
     * column for a content Uri; null when it cannot be resolved.
     */
    public static String uri2FileForImage(Context context, Uri uri) {
        if (uri == null) {
            return null;
        }
        if (ContentResolver.SCHEME_FILE.equals(uri.getScheme())) {
            return uri.getPath();
        }
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(uri,
                    new String[]{MediaStore.Images.Media.DATA}, null, null, null);
            if (cursor != null && cursor.moveToFirst()) {
                return cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA));
            }
        } catch (Exception ignored) {
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return null;
    }
}
