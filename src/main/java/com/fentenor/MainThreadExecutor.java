/*
 * Shares one main-looper Handler for posting, delaying and cancelling Runnables from any thread.
 */
package com.fentenor;

import android.os.Handler;
import android.os.Looper;
import com.ixtario.ad.util.Logger2;

public class MainThreadExecutor {

    final Handler mainHandler = new Handler(Looper.getMainLooper());

    public static MainThreadExecutor getInstance() {
        return SingletonHolder.INSTANCE;
    }

    /**
     * Boxes the Handler's result, which is false when the message could not be queued, for
     * instance because the looper is quitting.
     */
    public Boolean post(Runnable runnable) {
        return mainHandler.post(runnable);
    }

    public Boolean postDelayed(Runnable runnable, long delayMillis) {
        return mainHandler.postDelayed(runnable, delayMillis);
    }

    public Handler getHandler() {
        return mainHandler;
    }

    public boolean postWithLog(Runnable runnable) {
        Logger2.logLongError("runable", "add runable " + runnable.hashCode() );
        return mainHandler.postDelayed(runnable, 0);
    }

    /**
     * Removes every pending post of this same Runnable instance, including those queued by
     * postDelayed.
     */
    public void cancel(Runnable runnable) {
        mainHandler.removeCallbacks(runnable);
    }

    /**
     * 利用 Java 的语言特性去实现单例模式，默认就是线程安全的。
     */
    static class SingletonHolder {
        private static final MainThreadExecutor INSTANCE = new MainThreadExecutor();
    }
}
