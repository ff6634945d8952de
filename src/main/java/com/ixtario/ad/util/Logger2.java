package com.ixtario.ad.util;

import android.util.Log;

import com.ixtario.ad.core.XPandAdAgent;

public class Logger2 {
    private static final String TAG = "ADNETWORK_LOG";

    private static String callerLocation(final Throwable iPackThr) {
        try {
            if (null != iPackThr) {
                StackTraceElement[] iArrStackTrace = iPackThr.getStackTrace();
                if (null != iArrStackTrace) {
                    if (iArrStackTrace.length > 1) {
                        return "[" + iArrStackTrace[2].getFileName() +
                                ":" + iArrStackTrace[2].getLineNumber() + "] ";
                    } else if (iArrStackTrace.length > 0) {
                        return "[" + iArrStackTrace[1].getFileName() +
                                ":" + iArrStackTrace[1].getLineNumber() + "] ";
                    }
                }
            }
            return "";
        } catch (Exception e) {
            return "";
        }
    }

    public static void logError(Throwable e, Object... args) {
        if (!XPandAdAgent.getDebug()) {
            return;
        }

        StringBuilder formattedArgs = new StringBuilder();
        for (Object arg : args) {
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

}
