/*
 * Holds one executor for background work, taken from the global config, and one Handler bound to
 * the main Looper for UI-thread work. Both are created when the first getInstance call loads the
 * holder class.
 */
package com.rendator.common.utils.task;

import android.os.Handler;
import android.os.Looper;

import com.rendator.common.intergation.config.GlobalConfig;

import java.util.concurrent.ExecutorService;

public class _TaskQueue {
    private ExecutorService mExecutorService = GlobalConfig.get()
                                                           .getExecutorService();
    private Handler         mMainHandler     = new Handler(Looper.getMainLooper());

    private _TaskQueue() {

    }

    public static _TaskQueue getInstance() {
        return Holder.INSTANCE;
    }

    public void post(Runnable runnable) {
        this.mExecutorService.execute(runnable);
    }

    public void mainPost(Runnable runnable) {
        this.mMainHandler.post(runnable);
    }

    public void mainPostDelay(Runnable runnable, long delayMillis) {
        // Clearing first means only the latest delay stands: posting with 500 and then 200 runs
        // the runnable once, 200 ms after the second call.
        this.mMainHandler.removeCallbacks(runnable);
        this.mMainHandler.postDelayed(runnable, delayMillis);
    }

    public void removeCallbacks(Runnable runnable) {
        this.mMainHandler.removeCallbacks(runnable);
    }

    /**
     * The JVM initializes this holder only on first access, so INSTANCE is built once, on demand.
     */
    static class Holder {
        public static final _TaskQueue INSTANCE = new _TaskQueue();
    }
}
