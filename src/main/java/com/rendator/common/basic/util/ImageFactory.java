/*
 * Saves a Bitmap as a JPEG file at the top quality setting, creating missing parent folders first.
 */
package com.rendator.common.basic.util;

import android.graphics.Bitmap;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Image files.
 */
public final class ImageFactory {

    private ImageFactory() {
    }

    /**
     * Writes the bitmap as a JPEG to the path, creating its folder.
     */
    public static void storeImage(Bitmap bitmap, String path) throws IOException {
        File file = new File(path);
        File parent = file.getParentFile();
        if (parent != null && !parent.exists()) {
            // If the folders cannot be made, the FileOutputStream below fails with an IOException
            // instead.
            parent.mkdirs();
        }
        FileOutputStream out = new FileOutputStream(file);
        try {
            // Quality 100 is the top of the 0 to 100 scale; the finally block closes the stream
            // even when compress or flush throws.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
            out.flush();
        } finally {
            out.close();
        }
    }
}
