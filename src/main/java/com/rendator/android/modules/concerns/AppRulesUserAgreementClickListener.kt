/*
 * Routes to the in-app web-view page carrying the user agreement's title and address under the
 * title and url keys. It then hands the clicked view to SensorsData tracking.
 */
package com.rendator.android.modules.concerns

import android.view.View
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented
import com.rendator.support.thirdparty.arouter.ARouterAgent

internal object AppRulesUserAgreementClickListener : View.OnClickListener {
  @SensorsDataInstrumented
  override fun onClick(v: View?) {
    ARouterAgent.build("/app/webview_index")
      .withString("title", "用户协议")
      .withString("url", "https://agreements.example/agreement-h5/user-agreement.html")
      .navigation()
    SensorsDataAutoTrackHelper.trackViewOnClick(v)
  }
}
