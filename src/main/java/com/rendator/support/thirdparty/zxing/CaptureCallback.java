package com.rendator.support.thirdparty.zxing;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Handler;

import com.google.zxing.Result;

/**
 * What a scanning screen offers to CaptureActivityHandler.
 */
public interface CaptureCallback {

    /**
     * A code was decoded from the camera; barcode is the frame it was found in.
     */
    boolean handleDecode(Result result, Bitmap barcode);

    /**
     * The screen's CaptureActivityHandler, which the decode thread reports to.
     */
    Handler getHandler();

    void drawViewfinder();

    void finishWithResult(Intent intent);
}
