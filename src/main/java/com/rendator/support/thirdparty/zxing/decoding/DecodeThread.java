/*
 * Owns the decode thread. The constructor builds decoder hints from the formats, character set and
 * result-point callback. run gives the thread a looper and a DecodeHandler, and getHandler lets
 * other threads wait for that handler before posting frames to it.
 */
package com.rendator.support.thirdparty.zxing.decoding;

import android.os.Handler;
import android.os.Looper;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.DecodeHintType;
import com.google.zxing.ResultPointCallback;

import java.util.Collection;
import java.util.EnumSet;
import java.util.Hashtable;
import java.util.Vector;
import java.util.concurrent.CountDownLatch;

/**
 * The thread that decodes preview frames, so the main thread never waits for the decoder.
 */
final class DecodeThread extends Thread {

    private final CaptureActivityHandler captureHandler;
    private final Hashtable<DecodeHintType, Object> hints;
    /**
     * Released once run has created the handler, so getHandler called right after start() blocks
     * instead of returning null.
     */
    private final CountDownLatch handlerInitLatch = new CountDownLatch(1);
    private Handler handler;

    DecodeThread(CaptureActivityHandler captureHandler, Vector<BarcodeFormat> decodeFormats,
                 String characterSet, ResultPointCallback resultPointCallback) {
        this.captureHandler = captureHandler;
        hints = new Hashtable<>(3);
        // A null or empty format list falls back to QR Code, Code 128 and EAN-13.
        Collection<BarcodeFormat> formats = decodeFormats == null || decodeFormats.isEmpty()
                ? EnumSet.of(BarcodeFormat.QR_CODE, BarcodeFormat.CODE_128, BarcodeFormat.EAN_13)
                : decodeFormats;
        hints.put(DecodeHintType.POSSIBLE_FORMATS, formats);
        if (characterSet != null) {
            hints.put(DecodeHintType.CHARACTER_SET, characterSet);
        }
        if (resultPointCallback != null) {
            hints.put(DecodeHintType.NEED_RESULT_POINT_CALLBACK, resultPointCallback);
        }
    }

    Handler getHandler() {
        try {
            handlerInitLatch.await();
        } catch (InterruptedException ignored) {
            // If interrupted, the interrupt flag is restored and the handler returned may still be
            // null.
            Thread.currentThread().interrupt();
        }
        return handler;
    }

    @Override
    public void run() {
        // The looper must be prepared before the handler is created, since a Handler binds to the
        // current thread's looper.
        Looper.prepare();
        handler = new DecodeHandler(captureHandler, hints);
        handlerInitLatch.countDown();
        Looper.loop();
    }
}
