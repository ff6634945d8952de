/*
 * Forwards clicks on bound ad views to the binder's ad data, with the view's context and position
 * ID, then notifies the listener; without ad data only the analytics tracking runs.
 */
package com.ixtario.ad.util;

import android.view.View;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

class AdClickListener implements View.OnClickListener {
    final AdLoader.AdBinder binder;

    AdClickListener(AdLoader.AdBinder binder) {
        this.binder = binder;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        if (binder.adData != null) {
            binder.adData.onAdClick(v, v.getContext(), binder.posId);
            binder.listener.onAdClicked();
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }
}
