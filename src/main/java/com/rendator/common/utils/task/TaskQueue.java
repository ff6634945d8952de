/*
 * Static facade that forwards each call to the lazily created _TaskQueue singleton, which runs
 * work on a background executor or on the Android main thread.
 */
package com.rendator.common.utils.task;

public class TaskQueue {
    private TaskQueue() {
        throw new UnsupportedOperationException("u can't instantiate me...");
    }

    public static void post(Runnable runnable) {
        _TaskQueue.getInstance()
                .post(runnable);
    }

    public static void mainPost(Runnable runnable) {
        _TaskQueue.getInstance()
                .mainPost(runnable);
    }

    /**
     * A repeat call with the same runnable cancels its pending run first.
     */
    public static void mainPostDelay(Runnable runnable, long delatMillis) {
        _TaskQueue.getInstance()
                .mainPostDelay(runnable, delatMillis);
    }

    public static void removeCallbacks(Runnable runnable) {
        _TaskQueue.getInstance()
                .removeCallbacks(runnable);
    }
}
