package com.rendator.support.thirdparty.zxing.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;

import java.util.EnumMap;
import java.util.Map;

/**
 * Reads a QR code (or bar code) from an image file.
 */
public final class CodeUtils {

    private CodeUtils() {
        throw new UnsupportedOperationException("u can't instantiate me...");
    }

    public interface AnalyzeCallback {
        /**
         * The text of the code found; returns whether the screen handled it.
         */
        boolean onAnalyzeSuccess(String result);

        void onAnalyzeFailed();
    }

    /**
     * Decodes the image at path, loaded at 1/sampleSize of its size; hints may be null. The
     * callback gets the code's text, or onAnalyzeFailed when the image holds no code or cannot be
     * read.
     */
    public static void analyzeBitmap(String path, AnalyzeCallback analyzeCallback, int sampleSize,
                                     Map<DecodeHintType, Object> hints) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = Math.max(1, sampleSize);
        Bitmap bitmap = path == null ? null : BitmapFactory.decodeFile(path, options);
        String text = bitmap == null ? null : decode(bitmap, hints);
        if (text == null) {
            analyzeCallback.onAnalyzeFailed();
        } else {
            analyzeCallback.onAnalyzeSuccess(text);
        }
    }

    private static String decode(Bitmap bitmap, Map<DecodeHintType, Object> hints) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int[] pixels = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        Map<DecodeHintType, Object> decodeHints = new EnumMap<>(DecodeHintType.class);
        if (hints != null) {
            decodeHints.putAll(hints);
        }
        decodeHints.put(DecodeHintType.TRY_HARDER, Boolean.TRUE);
        decodeHints.put(DecodeHintType.CHARACTER_SET, "UTF-8");
        try {
            Result result = new MultiFormatReader().decode(
                    new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(width, height, pixels))), decodeHints);
            return result.getText();
        } catch (ReaderException e) {
            return null;
        }
    }
}
