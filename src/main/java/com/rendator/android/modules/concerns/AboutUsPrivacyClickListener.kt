/*
 * Opens the privacy agreement page through AppRouter.web, passing an empty second argument and a
 * title. Once that call returns, it reports the click to SensorsData tracking.
 */
package com.rendator.android.modules.concerns

import android.view.View
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented
import com.rendator.android.app.AppRouter

internal object AboutUsPrivacyClickListener : View.OnClickListener {
    @SensorsDataInstrumented
    override fun onClick(v: View?) {
        AppRouter.web("https://agreements.example/agreement-h5/privacy-agreement.html","", "隐私协议")
        SensorsDataAutoTrackHelper.trackViewOnClick(v)
    }
}
