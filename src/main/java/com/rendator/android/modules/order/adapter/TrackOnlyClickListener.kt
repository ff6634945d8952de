/*
 * A shared click listener that only passes the clicked view to the analytics auto-track helper.
 * CouponSelectAdapter attaches it to unusable coupon rows.
 */
package com.rendator.android.modules.order.adapter

import android.view.View
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented

internal object TrackOnlyClickListener : View.OnClickListener {
    @SensorsDataInstrumented
    override fun onClick(v: View) {
        // 不做任何处理，仅作埋点
        SensorsDataAutoTrackHelper.trackViewOnClick(v)
    }
}
