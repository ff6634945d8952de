package com.ixtario.task.plugin;

/**
 * Receives the SDK's log lines (XPandTaskAgent.setLog); DefaultLogger writes them to logcat.
 */
public interface LogInterface {

    void d(String tag, String msg);

    void e(String tag, String msg, Throwable tr);
}
