/*
 * Decodes image files at a reduced size and writes bitmaps to files. getBitmap decodes twice,
 * first for the bounds only and then for the pixels at the sample size worked out from them, while
 * save replaces any old file through FileUtils before compressing into it.
 */
package com.rendator.common.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * Bitmap files.
 */
public final class BitmapUtils {

    private BitmapUtils() {
    }

    /**
     * Decodes the image file, sampled down by powers of two to fit within the given size.
     */
    public static Bitmap getBitmap(String filePath, int maxWidth, int maxHeight) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // A bounds-only decode fills outWidth and outHeight without allocating pixels.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(filePath, options);
        int sampleSize = 1;
        // The sample size doubles while both halved sides still reach the limits; a 4000x3000
        // image with limits 1000x1000 gives 2 (2000x1500 fits, 1000x750 does not), so it decodes
        // at 2000x1500.
        while (options.outWidth / (sampleSize * 2) >= maxWidth && options.outHeight / (sampleSize * 2) >= maxHeight) {
            sampleSize *= 2;
        }
        options.inSampleSize = sampleSize;
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeFile(filePath, options);
    }

    /**
     * Writes the bitmap to the path, creating its folders. True on success.
     */
    public static boolean save(Bitmap bitmap, String filePath, Bitmap.CompressFormat format) {
        if (bitmap == null || filePath == null) {
            return false;
        }
        File file = new File(filePath);
        // Deletes any old file and creates an empty one with its folders; false when a step fails.
        if (!FileUtils.createFileByDeleteOldFile(file)) {
            return false;
        }
        OutputStream out = null;
        try {
            out = new FileOutputStream(file);
            // Quality 100 has no effect on lossless PNG; the result is compress's own success
            // flag.
            return bitmap.compress(format, 100, out);
        } catch (IOException e) {
            return false;
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException ignored) {
                }
            }
        }
    }
}
