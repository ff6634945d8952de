package com.rendator.common.utils;

/**
 * dp to px with the app's display density.
 */
public final class DensityUtils {

    private DensityUtils() {
    }

    public static int dp2px(float dpValue) {
        float scale = Utils.getApp().getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }
}
