/*
 * Writes one debug log line under a tag, joining all arguments with single spaces, so a null
 * argument prints as "null".
 */
package com.rendator.common.utils;

import android.util.Log;

/**
 * Debug logging under a tag.
 */
public final class LogUtils {

    private LogUtils() {
    }

    public static void dTag(String tag, Object... contents) {
        StringBuilder sb = new StringBuilder();
        for (Object content : contents) {
            // Spaces go only between items; with no arguments the message is empty.
            if (sb.length() > 0) {
                sb.append(' ');
            }
            sb.append(content);
        }
        Log.d(tag, sb.toString());
    }
}
