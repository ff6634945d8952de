/*
 * Looks up colours, dimensions and strings by resource id through the application held by Utils,
 * so Utils.init must have run first.
 */
package com.rendator.common.utils;

import android.support.v4.content.ContextCompat;

/**
 * App resources by id.
 */
public final class ResourceUtils {

    private ResourceUtils() {
    }

    public static int getColor(int colorId) {
        return ContextCompat.getColor(Utils.getApp(), colorId);
    }

    public static float getDimension(int dimenId) {
        return Utils.getApp().getResources().getDimension(dimenId);
    }

    public static String getString(int stringId) {
        return Utils.getApp().getString(stringId);
    }
}
