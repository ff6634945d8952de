/*
 * Sends the privacy agreement's title and address as the title and url extras to the in-app
 * web-view route. It then reports the clicked view to SensorsData.
 */
package com.rendator.android.modules.concerns

import android.view.View
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented
import com.rendator.support.thirdparty.arouter.ARouterAgent

internal object AppRulesPrivacyClickListener : View.OnClickListener {
  @SensorsDataInstrumented
  override fun onClick(v: View?) {
    ARouterAgent.build("/app/webview_index")
      .withString("title", "隐私协议")
      .withString("url", "https://agreements.example/agreement-h5/privacy-agreement.html")
      .navigation()
    SensorsDataAutoTrackHelper.trackViewOnClick(v)
  }
}
