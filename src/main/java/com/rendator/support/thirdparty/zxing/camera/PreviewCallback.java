/*
 * Receives a camera preview frame and posts it, with the chosen preview size, to the handler
 * registered through setHandler. It then drops the handler, so later frames are ignored until
 * CameraManager registers one again.
 */
package com.rendator.support.thirdparty.zxing.camera;

import android.graphics.Point;
import android.hardware.Camera;
import android.os.Handler;
import android.os.Message;

/**
 * Hands one preview frame to the handler set last, then forgets the handler.
 */
public final class PreviewCallback implements Camera.PreviewCallback {

    private final CameraConfigurationManager configManager;
    private final boolean useOneShotPreviewCallback;
    private Handler previewHandler;
    private int previewMessage;

    PreviewCallback(CameraConfigurationManager configManager, boolean useOneShotPreviewCallback) {
        this.configManager = configManager;
        this.useOneShotPreviewCallback = useOneShotPreviewCallback;
    }

    public void setHandler(Handler previewHandler, int previewMessage) {
        this.previewHandler = previewHandler;
        this.previewMessage = previewMessage;
    }

    @Override
    public void onPreviewFrame(byte[] data, Camera camera) {
        Point cameraResolution = configManager.getCameraResolution();
        // With a repeating callback, unregistering here stops the camera from delivering further
        // frames.
        if (!useOneShotPreviewCallback) {
            camera.setPreviewCallback(null);
        }
        // Frames that arrive before a preview size is chosen, or with no handler set, are dropped.
        if (previewHandler != null && cameraResolution != null) {
            // arg1 and arg2 are the preview's landscape width and height, which DecodeHandler uses
            // to rotate the bytes.
            Message message = previewHandler.obtainMessage(previewMessage, cameraResolution.x, cameraResolution.y, data);
            message.sendToTarget();
            previewHandler = null;
        }
    }
}
