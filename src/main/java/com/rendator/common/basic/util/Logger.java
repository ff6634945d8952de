/*
 * Thin wrappers over android.util.Log at the debug, info, warning and error levels. Each
 * one-argument form logs under the tag "Logger". Each two-argument form passes the message through
 * String.valueOf, so a null message is logged as the text "null".
 */
package com.rendator.common.basic.util;

import android.util.Log;

/**
 * Logcat output, with a default tag when none is given.
 */
public final class Logger {

    private static final String TAG = "Logger";

    private Logger() {
    }

    public static void d(String msg) {
        d(TAG, msg);
    }

    public static void d(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }

    public static void i(String msg) {
        i(TAG, msg);
    }

    public static void i(String tag, String msg) {
        Log.i(tag, String.valueOf(msg));
    }

    public static void w(String msg) {
        w(TAG, msg);
    }

    public static void w(String tag, String msg) {
        Log.w(tag, String.valueOf(msg));
    }

    public static void e(String msg) {
        e(TAG, msg);
    }

    public static void e(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }
}
