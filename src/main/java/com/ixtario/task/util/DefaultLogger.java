/*
 * Default LogInterface that passes tag, message and throwable unchanged to android.util.Log at
 * debug and error levels.
 */
package com.ixtario.task.util;

import android.util.Log;

import com.ixtario.task.plugin.LogInterface;

/**
 * Writes the SDK's log lines to logcat.
 */
class DefaultLogger implements LogInterface {

    @Override
    public void d(String tag, String msg) {
        Log.d(tag, msg);
    }

    @Override
    public void e(String tag, String msg, Throwable tr) {
        Log.e(tag, msg, tr);
    }
}
