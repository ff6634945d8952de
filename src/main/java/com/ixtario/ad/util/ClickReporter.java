/*
 * Runs on its own thread for AdTracker.reportClick and sends each click URL in the ad data through
 * sendReport.
 */
package com.ixtario.ad.util;

import com.ixtario.ad.core.XPandAdData;

class ClickReporter implements Runnable {

    final AdTracker tracker;
    final XPandAdData data;
    final String userAgent;

    ClickReporter(AdTracker tracker, XPandAdData data, String userAgent) {
        this.tracker = tracker;
        this.data = data;
        this.userAgent = userAgent;
    }

    @Override
    public void run() {
        boolean result = false;

        // Returning here leaves tracker.clicked true, so an ad without click URLs is never
        // reported again.
        if ((data == null) || (data.ctck == null)) {
            return;
        }

        for (String url : data.ctck) {
            if (tracker.sendReport(url, userAgent)) {
                result = true;
                Logger2.logDebug("Successfully reported click successfully:", url);
            } else {
                Logger2.logDebug("Failed to report click:", url);
            }
        }

        // clicked ends true if at least one URL succeeded and false otherwise, and false lets
        // reportClick fire again.
        synchronized (tracker) {
            tracker.clicked = result;
        }
    }
}
