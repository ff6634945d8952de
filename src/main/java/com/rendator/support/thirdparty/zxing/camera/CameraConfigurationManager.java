/*
 * Reads the screen size and the camera's supported preview sizes, chooses the closest preview
 * size, and applies it with a 90-degree display rotation. initFromCameraParameters must run before
 * setDesiredCameraParameters, since cameraResolution stays null until then.
 */
package com.rendator.support.thirdparty.zxing.camera;

import android.content.Context;
import android.graphics.Point;
import android.hardware.Camera;
import android.util.DisplayMetrics;

import java.util.List;

/**
 * Picks the preview size closest to the screen and sets the camera up for scanning.
 */
final class CameraConfigurationManager {

    private final Context context;
    private Point screenResolution;
    private Point cameraResolution;

    CameraConfigurationManager(Context context) {
        this.context = context;
    }

    void initFromCameraParameters(Camera camera) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        screenResolution = new Point(metrics.widthPixels, metrics.heightPixels);
        Camera.Parameters parameters = camera.getParameters();
        cameraResolution = findBestPreviewSize(parameters.getSupportedPreviewSizes(), screenResolution);
    }

    void setDesiredCameraParameters(Camera camera) {
        Camera.Parameters parameters = camera.getParameters();
        parameters.setPreviewSize(cameraResolution.x, cameraResolution.y);
        camera.setParameters(parameters);
        // Only the on-screen preview is turned upright; preview frames delivered to callbacks stay
        // landscape.
        camera.setDisplayOrientation(90);
    }

    Point getScreenResolution() {
        return screenResolution;
    }

    Point getCameraResolution() {
        return cameraResolution;
    }

    /**
     * The camera's sizes are landscape; the screen is held upright, so its sides are swapped for
     * the comparison.
     */
    private static Point findBestPreviewSize(List<Camera.Size> sizes, Point screen) {
        int wanted = Math.max(screen.x, screen.y);
        int other = Math.min(screen.x, screen.y);
        if (sizes == null || sizes.isEmpty()) {
            return new Point(wanted, other);
        }
        Camera.Size best = sizes.get(0);
        // Starting at Long.MAX_VALUE lets the first size win the first comparison; the strict <
        // keeps the earlier size on a tie.
        long bestDiff = Long.MAX_VALUE;
        for (Camera.Size size : sizes) {
            // Example: a 1080 x 1920 screen gives wanted 1920 and other 1080. A 1920 x 1080 size
            // scores 0 and 1280 x 720 scores 640 + 360 = 1000, so 1920 x 1080 is picked.
            long diff = Math.abs(size.width - wanted) + Math.abs(size.height - other);
            if (diff < bestDiff) {
                best = size;
                bestDiff = diff;
            }
        }
        return new Point(best.width, best.height);
    }
}
