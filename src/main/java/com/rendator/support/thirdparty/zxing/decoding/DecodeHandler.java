/*
 * Runs on the decode thread. Each DECODE message holds a landscape preview frame, which is rotated
 * upright, cropped to the scanning frame by CameraManager and passed to the ZXing reader. A found
 * code goes back to CaptureActivityHandler as DECODE_SUCCEEDED, with a thumbnail bitmap in the
 * message bundle. A frame with no code sends DECODE_FAILED, which makes that handler request the
 * next frame. QUIT stops this thread's looper.
 */
package com.rendator.support.thirdparty.zxing.decoding;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.rendator.support.thirdparty.zxing.camera.CameraManager;

import java.util.Hashtable;

/**
 * Decodes one preview frame per DECODE message and answers the capture handler with
 * DECODE_SUCCEEDED (the result, and the frame as a bitmap) or DECODE_FAILED.
 */
final class DecodeHandler extends Handler {

    static final String BARCODE_BITMAP = "barcode_bitmap";

    private final CaptureActivityHandler captureHandler;
    private final MultiFormatReader multiFormatReader;

    DecodeHandler(CaptureActivityHandler captureHandler, Hashtable<DecodeHintType, Object> hints) {
        this.captureHandler = captureHandler;
        multiFormatReader = new MultiFormatReader();
        multiFormatReader.setHints(hints);
    }

    @Override
    public void handleMessage(Message message) {
        if (message.what == CaptureActivityHandler.DECODE) {
            decode((byte[]) message.obj, message.arg1, message.arg2);
        } else if (message.what == CaptureActivityHandler.QUIT) {
            // Quitting the looper lets DecodeThread.run return, ending the thread that
            // quitSynchronously joins.
            Looper myLooper = Looper.myLooper();
            if (myLooper != null) {
                myLooper.quit();
            }
        }
    }

    /**
     * The frame comes landscape; it is turned upright first, like the screen shows it.
     */
    private void decode(byte[] data, int width, int height) {
        byte[] rotated = new byte[data.length];
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                // Rotates the luminance plane 90 degrees clockwise: pixel (x, y) becomes row x,
                // column height - 1 - y. For width 4 and height 2, pixel (0, 0) lands at index 1
                // and (3, 1) at index 6. Only the first width * height bytes are moved.
                rotated[x * height + height - y - 1] = data[x + y * width];
            }
        }
        int uprightWidth = height;
        int uprightHeight = width;
        Result rawResult = null;
        // The upright image is height wide and width tall, matching the framing rect in preview
        // coordinates.
        PlanarYUVLuminanceSource source = CameraManager.get().buildLuminanceSource(rotated, uprightWidth, uprightHeight);
        try {
            rawResult = multiFormatReader.decodeWithState(new BinaryBitmap(new HybridBinarizer(source)));
        } catch (ReaderException ignored) {
            // no code in this frame
        } finally {
            // Runs after every attempt, found or not, so no reader state carries over to the next
            // frame.
            multiFormatReader.reset();
        }
        if (rawResult != null) {
            Message message = Message.obtain(captureHandler, CaptureActivityHandler.DECODE_SUCCEEDED, rawResult);
            Bundle bundle = new Bundle();
            bundle.putParcelable(BARCODE_BITMAP, toBitmap(source));
            message.setData(bundle);
            message.sendToTarget();
        } else {
            Message.obtain(captureHandler, CaptureActivityHandler.DECODE_FAILED).sendToTarget();
        }
    }

    private static Bitmap toBitmap(PlanarYUVLuminanceSource source) {
        int[] pixels = source.renderThumbnail();
        int width = source.getThumbnailWidth();
        int height = source.getThumbnailHeight();
        return Bitmap.createBitmap(pixels, 0, width, width, height, Bitmap.Config.ARGB_8888);
    }
}
