/*
 * Writes debug and warning lines to Logcat under one fixed tag, but only when Logger2.DEBUG is
 * true; the enabled flag is separate state, read by FloatWindowReflector, and does not gate these
 * logs.
 */
package com.fentenor;

import android.util.Log;
import com.ixtario.ad.util.Logger2;

public class AdhocLogger {
    private static boolean enabled = false;

    /**
     * 正常log接口.
     */
    public static void debug(final String stage, final String message) {
        AdhocLogger.debugTagged(stage, message, "unknown");
    }

    public static void debugTagged(final String stage, final String message, final String tag) {
        if (!Logger2.DEBUG) {
            return;
        }
        String log = String.format("%s--%s--%s", stage, message, tag);
        Log.d("ADHOC_SDK", log);
    }

    public static void setEnabled(boolean enabled) {
        AdhocLogger.enabled = enabled;
    }

    public static boolean isEnabled() {
        return enabled;
    }

    /**
     * 警告log接口.
     */
    public static void warn(final String stage, final String message) {
        AdhocLogger.warnTagged(stage, message, "");
    }

    public static void warnTagged(final String stage, final String message, final String tag) {
        if (!Logger2.DEBUG) {
            return;
        }
        // Pads stage to 11 characters and message to 12, both left-aligned, so the columns line
        // up; a stage of "init" prints as init followed by seven spaces.
        String log = String.format("%1$-11s %2$-12s %3$s ", stage, message, tag);
        Log.w("ADHOC_SDK", log);
    }

}
