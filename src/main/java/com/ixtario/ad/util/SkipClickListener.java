/*
 * Attached to the skip text in AdBinder.bind; a click closes the ad immediately through the
 * binder, ending the countdown, and the click is then recorded for analytics.
 */
package com.ixtario.ad.util;

import android.view.View;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

class SkipClickListener implements View.OnClickListener {
    final AdLoader.AdBinder binder;

    SkipClickListener(AdLoader.AdBinder binder) {
        this.binder = binder;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        binder.close();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }
}
