/*
 * Attached to the countdown progress bar in AdBinder.bind, so tapping the bar closes the ad at
 * once instead of waiting for it to reach zero; the click is then tracked.
 */
package com.ixtario.ad.util;

import android.view.View;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

class ProgressClickListener implements View.OnClickListener {
    final AdLoader.AdBinder binder;

    ProgressClickListener(AdLoader.AdBinder binder) {
        this.binder = binder;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        binder.close();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }
}
