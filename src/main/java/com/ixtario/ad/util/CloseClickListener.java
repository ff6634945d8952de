/*
 * Attached to the close button in AdBinder.bind; a click closes the ad, stopping its countdown and
 * possibly resetting the views, then records the click for analytics.
 */
package com.ixtario.ad.util;

import android.view.View;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

class CloseClickListener implements View.OnClickListener {
    final AdLoader.AdBinder binder;

    CloseClickListener(AdLoader.AdBinder binder) {
        this.binder = binder;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        binder.close();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }
}
