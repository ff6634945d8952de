/*
 * Two sets of log calls share this class. logError and logDebug print under one tag only when
 * XPandAdAgent.getDebug() is true, and they prefix each line with a file:line caller location. The
 * other calls print under a second tag only when the DEBUG field is set.
 */
package com.ixtario.ad.util;

import android.util.Log;

import com.ixtario.ad.core.XPandAdAgent;

public class Logger2 {
    private static final String TAG = "ADNETWORK_LOG";
    private static final String ADHOC_TAG = "ADHOC_SDK";
    private static final int MAX_LINE = 4000;

    /**
     * Log switch of the A/B test SDK (com.fentenor), which shares this logger; off by default.
     */
    public static boolean DEBUG = false;

    /**
     * Frame 0 is the method that created the throwable, so frame 2 is two calls above it; for
     * printDebug's new Throwable, that is the caller of logDebug. With exactly two frames, frame 1
     * is used, and with fewer there is no prefix.
     */
    private static String callerLocation(final Throwable throwable) {
        try {
            if (null != throwable) {
                StackTraceElement[] stackTrace = throwable.getStackTrace();
                if (null != stackTrace) {
                    if (stackTrace.length > 2) {
                        return "[" + stackTrace[2].getFileName() +
                                ":" + stackTrace[2].getLineNumber() + "] ";
                    } else if (stackTrace.length > 1) {
                        return "[" + stackTrace[1].getFileName() +
                                ":" + stackTrace[1].getLineNumber() + "] ";
                    }
                }
            }
            return "";
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * A null throwable is replaced by a new one only to work out the location; the original null
     * is still what goes to Log.e.
     */
    public static void logError(Throwable e, Object... args) {
        if (!XPandAdAgent.getDebug()) {
            return;
        }

        StringBuilder formattedArgs = new StringBuilder();
        for (Object arg : args) {
            // Each argument, null included, is appended through String.valueOf and followed by a
            // space.
            formattedArgs.append(arg).append(" ");
        }

        Log.e(TAG, callerLocation(e == null ? new Throwable() : e) + formattedArgs.toString(), e);
    }

    public static void logDebug(Object... args) {
        printDebug(args);
    }

    private static void printDebug(Object... args) {
        if (!XPandAdAgent.getDebug()) {
            return;
        }

        if (args == null) {
            return;
        }

        StringBuilder formattedLine = new StringBuilder();
        for (Object arg : args) {
            formattedLine.append(arg).append(" ");
        }
        Log.d(TAG, callerLocation(new Throwable()) + formattedLine.toString());
    }


    public static void logInfo(String msg) {
        if (DEBUG) {
            Log.i(ADHOC_TAG, String.valueOf(msg));
        }
    }

    public static void logWarning(String msg) {
        if (DEBUG) {
            Log.w(ADHOC_TAG, String.valueOf(msg));
        }
    }

    /**
     * Logs a message of any length, in pieces that logcat takes whole.
     */
    public static void logLongInfo(String tag, String msg) {
        if (DEBUG) {
            logLong(Log.INFO, tag, msg);
        }
    }

    public static void logLongError(String tag, String msg) {
        if (DEBUG) {
            logLong(Log.ERROR, tag, msg);
        }
    }

    private static void logLong(int priority, String tag, String msg) {
        String text = String.valueOf(msg);
        // The start == 0 clause makes an empty message print one empty line. A 9000-character
        // message prints as pieces of 4000, 4000 and 1000 characters.
        for (int start = 0; start < text.length() || start == 0; start += MAX_LINE) {
            Log.println(priority, tag, text.substring(start, Math.min(text.length(), start + MAX_LINE)));
        }
    }

    public static void logThrowable(Throwable e) {
        if (DEBUG) {
            Log.e(ADHOC_TAG, String.valueOf(e), e);
        }
    }

    public static void printException(Throwable e) {
        if (DEBUG && e != null) {
            e.printStackTrace();
        }
    }
}
