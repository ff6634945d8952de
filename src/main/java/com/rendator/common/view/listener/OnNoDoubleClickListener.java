/*
 * Click listener that runs onNoDoubleClick only when enough milliseconds have passed since the
 * last accepted click.
 */
package com.rendator.common.view.listener;

import android.view.View;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public abstract class OnNoDoubleClickListener implements View.OnClickListener {
    private int mThrottleFirstTime = 1*1000;
    private long mLastClickTime = 0;

    public OnNoDoubleClickListener() {
    }

    public OnNoDoubleClickListener(int throttleFirstTime) {
        mThrottleFirstTime = throttleFirstTime;
    }

    public abstract void onNoDoubleClick(View view);

    @Override
    @SensorsDataInstrumented
    public void onClick(View view) {
        long currentTime = System.currentTimeMillis();
        // With the default 1000 ms, after a click accepted at t, clicks at t+500 and t+1000 are
        // dropped and one at t+1200 runs; the first click passes because mLastClickTime starts at
        // 0.
        if (currentTime - mLastClickTime > mThrottleFirstTime) {
            mLastClickTime = currentTime;
            onNoDoubleClick(view);
        }
        // Outside the check, so dropped clicks are tracked as well.
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }
}
