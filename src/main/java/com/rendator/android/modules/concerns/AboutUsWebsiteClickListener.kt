/*
 * Opens the official website through AppRouter.web with a title and an empty second argument, then
 * passes the clicked view to SensorsData tracking.
 */
package com.rendator.android.modules.concerns

import android.view.View
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented
import com.rendator.android.app.AppRouter

internal object AboutUsWebsiteClickListener : View.OnClickListener {
  @SensorsDataInstrumented
  override fun onClick(v: View?) {
    AppRouter.web("https://www.company.example/","", "官方网站")
    SensorsDataAutoTrackHelper.trackViewOnClick(v)
  }
}
