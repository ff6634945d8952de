// Stand-in for Matisse's MimeType (matisse not served here): the media types a picker may offer.
package com.zhihu.matisse;

import java.util.EnumSet;
import java.util.Set;

public enum MimeType {
    JPEG("image/jpeg"),
    PNG("image/png"),
    GIF("image/gif"),
    BMP("image/x-ms-bmp"),
    WEBP("image/webp"),
    MPEG("video/mpeg"),
    MP4("video/mp4"),
    QUICKTIME("video/quicktime"),
    THREEGPP("video/3gpp"),
    MKV("video/x-matroska"),
    WEBM("video/webm"),
    AVI("video/avi");

    private final String mimeTypeName;

    /**
     * Keeps only the name; Matisse also keeps each type's file extensions for checkType.
     */
    MimeType(String mimeTypeName) {
        this.mimeTypeName = mimeTypeName;
    }

    public static Set<MimeType> ofAll() {
        return EnumSet.allOf(MimeType.class);
    }

    public static Set<MimeType> ofImage() {
        return EnumSet.of(JPEG, PNG, GIF, BMP, WEBP);
    }

    @Override
    public String toString() {
        return mimeTypeName;
    }
}
