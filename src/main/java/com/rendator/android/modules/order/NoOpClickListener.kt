/*
 * Click listener whose only action is to report the click to the Sensors Data auto-track helper.
 * It opens nothing and changes no state.
 */
package com.rendator.android.modules.order

import android.view.View
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented

internal object NoOpClickListener : View.OnClickListener {
  @SensorsDataInstrumented
  override fun onClick(v: View?) {
    SensorsDataAutoTrackHelper.trackViewOnClick(v)
  }
}
