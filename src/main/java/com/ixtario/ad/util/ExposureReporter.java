/*
 * Runs on its own thread for AdTracker.reportExposure and sends each exposure URL in the ad data
 * through sendReport, with up to three attempts per URL.
 */
package com.ixtario.ad.util;

import com.ixtario.ad.core.XPandAdData;

class ExposureReporter implements Runnable {

    final AdTracker tracker;
    final XPandAdData data;
    final String userAgent;

    ExposureReporter(AdTracker tracker, XPandAdData data, String userAgent) {
        this.tracker = tracker;
        this.data = data;
        this.userAgent = userAgent;
    }

    @Override
    public void run() {
        boolean result = false;

        // Returning here leaves tracker.exposed true, so an ad without exposure URLs is not
        // reported again.
        if ((data == null) || (data.extck == null)) {
            return;
        }

        for (String url : data.extck) {
            if (tracker.sendReport(url, userAgent)) {
                result = true;
                Logger2.logDebug("Successfully reported exposure successfully:", url);
            } else {
                Logger2.logDebug("Failed to report exposure:", url);
            }
        }

        // exposed becomes true only if some URL succeeded; false lets reportExposure fire again.
        synchronized (tracker) {
            tracker.exposed = result;
        }
    }
}
