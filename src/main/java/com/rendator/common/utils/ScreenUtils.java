/*
 * Reads the screen size in pixels from the application's display metrics, and renders an
 * activity's decor view into a new ARGB_8888 bitmap.
 */
package com.rendator.common.utils;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

/**
 * Screen size in pixels and screenshots.
 */
public final class ScreenUtils {

    private ScreenUtils() {
    }

    public static int getScreenWidth() {
        return Utils.getApp().getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight() {
        return Utils.getApp().getResources().getDisplayMetrics().heightPixels;
    }

    /**
     * The activity's window content drawn into a new bitmap.
     */
    public static Bitmap screenShot(Activity activity) {
        View decorView = activity.getWindow().getDecorView();
        // A decor view that is not laid out yet reports 0, and createBitmap rejects a zero size,
        // so the screen size is used instead. For example, a width of 0 becomes widthPixels.
        int width = decorView.getWidth() > 0 ? decorView.getWidth() : getScreenWidth();
        int height = decorView.getHeight() > 0 ? decorView.getHeight() : getScreenHeight();
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        decorView.draw(new Canvas(bitmap));
        return bitmap;
    }
}
