/*
 * Fires click and exposure beacons for one tracker, holding back a repeat while a report is
 * pending or has succeeded. reportExposure and reportClick set their flag under the tracker's
 * lock, then start a thread. That thread's reporter sends a GET to every URL in the ad data and
 * writes back whether any succeeded, and a flag that ends false lets a later call report again.
 */
package com.ixtario.ad.util;

import android.view.View;

import com.ixtario.ad.core.XPandAdData;

import java.util.concurrent.TimeUnit;

import okhttp3.Headers;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public final class AdTracker {
    /**
     * Both flags are read outside the lock as a fast path and checked again under it, so two
     * racing calls still start only one thread.
     */
    boolean clicked = false;
    boolean exposed = false;

    /**
     * 发送报告
     */
    boolean sendReport(String url, String userAgent) {
        // retry logic
        int retryTime = 3;
        // Each URL gets up to three attempts. A non-2xx reply and an exception both count as a
        // failed try, and the method returns true on the first success.
        for (int x = 0; x < retryTime; x++) {
            try {
                // A new client with 8-second connect and read timeouts is built on every attempt.
                OkHttpClient client = new OkHttpClient();
                client = client.newBuilder()
                        .connectTimeout(8000, TimeUnit.MILLISECONDS)
                        .readTimeout(8000, TimeUnit.MILLISECONDS)
                        .build();

                Headers headers = new Headers.Builder().add("User-Agent", userAgent).build();
                Request request = new Request.Builder().url(url).headers(headers).get().build();
                Response response = client.newCall(request).execute();
                boolean successful = response.isSuccessful();
                response.close();
                if (successful) {
                    return true;
                }
            } catch (Exception e) {
                Logger2.logError(e);
                Logger2.logDebug("Failed to report exposure times", x, url);
            }
        }
        return false;
    }

    /**
     * 曝光上报
     */
    private void startExposureThread(XPandAdData data, String userAgent) {
        Thread thread = new Thread(new ExposureReporter(this, data, userAgent));
        thread.start();
    }

    public void reportExposure(XPandAdData data, View view) {
        Util util = new Util();
        if (exposed) {
            return;
        }
        // A view that is not visible returns without setting exposed, so the next call can try
        // again.
        if (!util.isViewVisible(view)) {
            return;
        }
        synchronized (this) {
            if (exposed) {
                return;
            }
            exposed = true;
        }
        startExposureThread(data, util.getUserAgent(view.getContext()));
    }

    /**
     * Reached from AdClickHelper.handleClick, which has already checked visibility, so there is no
     * visibility check here.
     */
    void reportClick(XPandAdData data, String userAgent) {
        if (clicked) return;

        synchronized (this) {
            if (clicked) return;
            clicked = true;
        }

        Thread thread = new Thread(new ClickReporter(this, data, userAgent));
        thread.start();
    }

    public boolean getClicked() {
        return clicked;
    }

    public boolean getExposed() {
        return exposed;
    }

}
