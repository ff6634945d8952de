/*
 * Click listener, shared through one instance, that only reports the clicked view to the Sensors
 * Data auto-track helper.
 */
package com.rendator.android.modules.catalogue

import android.view.View

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper

internal class TrackingClickListener : View.OnClickListener {
    override fun onClick(v: View) {
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    companion object {
        val instance = TrackingClickListener()
    }
}
