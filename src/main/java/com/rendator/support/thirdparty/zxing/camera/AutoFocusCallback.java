/*
 * Turns each autofocus completion into a delayed message for a handler, so focusing repeats while
 * that handler keeps asking.
 */
package com.rendator.support.thirdparty.zxing.camera;

import android.hardware.Camera;
import android.os.Handler;
import android.os.Message;

/**
 * Asks the handler set last for the next focus a while after each focus ends.
 */
public final class AutoFocusCallback implements Camera.AutoFocusCallback {

    private static final long AUTOFOCUS_INTERVAL_MS = 1500L;

    private Handler autoFocusHandler;
    private int autoFocusMessage;

    public void setHandler(Handler autoFocusHandler, int autoFocusMessage) {
        this.autoFocusHandler = autoFocusHandler;
        this.autoFocusMessage = autoFocusMessage;
    }

    @Override
    public void onAutoFocus(boolean success, Camera camera) {
        if (autoFocusHandler != null) {
            // The message carries the focus success flag as its object and is sent 1500 ms later.
            Message message = autoFocusHandler.obtainMessage(autoFocusMessage, success);
            autoFocusHandler.sendMessageDelayed(message, AUTOFOCUS_INTERVAL_MS);
            // Clearing the handler makes each setHandler good for one message; a new focus round
            // needs setHandler again.
            autoFocusHandler = null;
        }
    }
}
