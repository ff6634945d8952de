/*
 * Prints debug and error logs through a replaceable LogInterface, only while XPandTaskAgent
 * reports debug mode; arguments are joined with spaces and error logs are prefixed with a
 * file:line location taken from a stack trace.
 */
package com.ixtario.task.util;

import com.ixtario.task.core.XPandTaskAgent;
import com.ixtario.task.plugin.LogInterface;

public class TaskLogger {

    private static final String TAG = "IXTARIO_LOG";
    private static LogInterface logger = new DefaultLogger();

    private static String getCallerInfo(Throwable bt) {

        try {
            if (bt != null) {
                StackTraceElement[] elements = bt.getStackTrace();

                // Takes frame 2 when the trace has more than two frames, else frame 1, as
                // "[File.java:42] "; returns an empty string for null or shorter traces and on any
                // exception.
                if (elements != null && elements.length > 2) {
                    return "[" + elements[2].getFileName() + ":" + elements[2].getLineNumber() + "] ";

                } else if (elements != null && elements.length > 1) {
                    return "[" + elements[1].getFileName() + ":" + elements[1].getLineNumber() + "] ";
                } else return "";

            } else {
                return "";
            }

        } catch (Exception ignored) {

        }

        return "";
    }

    public static void setLogger(LogInterface logger) {
        // Replaces the logger for every later call; the class starts with DefaultLogger.
        TaskLogger.logger = logger;
    }


    /**
     * 打印ERROR日志
     *
     * @param bt       指定throwable(可选), 如果不指定，则以当前调用位置作为日志位置
     * @param objs {@code object} to be printed.
     */
    public static void logError(Throwable bt, Object... objs) {

        if (!XPandTaskAgent.isDebug())
            return;

        StringBuilder builder = new StringBuilder();

        for (Object b : objs) {
            builder.append(b).append(" ");
        }

        // Without bt a fresh Throwable supplies only the location, and null is passed on as the
        // throwable.
        logger.e(TAG, getCallerInfo(bt == null ? new Throwable() : bt) + builder.toString(), bt);
    }


    /**
     * 打印调试日志，级别DEBUG,仅在调试模式下有效
     *
     * @param log {@code object} to be printed.
     */
    public static void log(Object... log) {
        logDebug(log);
    }

    /**
     * 打印调试日志，级别DEBUG,仅在调试模式下有效
     *
     * @param log {@code object} to be printed.
     */
    private static void logDebug(Object... log) {

        if (!XPandTaskAgent.isDebug())
            return;

        // Returns early when the varargs array itself is null, as in log((Object[]) null).
        if (log == null)
            return;

        StringBuilder builder = new StringBuilder();

        for (Object b : log) {
            builder.append(b).append(" ");
        }

        logger.d(TAG, builder.toString());
    }

}
