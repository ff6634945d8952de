/*
 * Static-only helper whose public entry points all lead to a private init overload taking a click
 * listener and activity classes. show forwards its arguments there only when GlobalConfig reports
 * a debug build. The no-argument init passes the two static fields instead, and isShowing always
 * reports false.
 */
package com.rendator.common.utils;

import android.view.View;

import com.rendator.common.intergation.config.GlobalConfig;

/*****
 *debug调试工具
 */
public class FloatWindowUtils {

    public static final String KEY_SHOW_WHEN_LAUNCH = "show_when_launch";
    private static View.OnClickListener sOnClickListener;
    private static Class[] sFilterActivities;

    /**
     * Throwing here means even a reflective construction fails, so the class is used only through
     * its static methods.
     */
    private FloatWindowUtils() {
        throw new UnsupportedOperationException("u can't instantiate me...");
    }

    public static void init() {
        init(sOnClickListener, sFilterActivities);
    }

    private static void destroy() {
    }

    /**
     * Outside a debug build this call does nothing, and the listener and activities are dropped.
     */
    public static void show(View.OnClickListener listener, Class... activities) {
        if (GlobalConfig.get().isDebug()) {
            init(listener, activities);
        }
    }

    public static boolean isShowing() {
        return false;
    }

    public static void toggle() {
    }

    private static void init(View.OnClickListener listener, Class... activities) {
    }
}
