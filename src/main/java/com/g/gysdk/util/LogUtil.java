/*
 * Writes SDK messages to logcat at debug level; a null message is logged as the text "null".
 */
package com.g.gysdk.util;

import android.util.Log;

public class LogUtil {
    private static final String TAG = "GYSDK";

    public static void log(String msg) {
        Log.d(TAG, String.valueOf(msg));
    }
}
