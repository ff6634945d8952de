package com.fentenor;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * Pulls the SDK config again every interval (ServerConfig.scheduleInterval) while the process
 * lives. A new schedule replaces the one before.
 */
public class ConfigScheduler {
    private static final Handler handler = new Handler(Looper.getMainLooper());
    private static Runnable task;

    /**
     * @param intervalSeconds time between pulls, in seconds
     */
    public static synchronized void schedule(Context context, final long intervalSeconds) {
        if (task != null) {
            handler.removeCallbacks(task);
        }
        task = new Runnable() {
            @Override
            public void run() {
                ConfigManager.getInstance().fetchConfig();
                handler.postDelayed(this, intervalSeconds * 1000);
            }
        };
        handler.postDelayed(task, intervalSeconds * 1000);
    }
}
