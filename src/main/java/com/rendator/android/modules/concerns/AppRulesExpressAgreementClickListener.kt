package com.rendator.android.modules.concerns

import android.view.View
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented
import com.rendator.support.thirdparty.arouter.ARouterAgent

internal object AppRulesExpressAgreementClickListener : View.OnClickListener {
  @SensorsDataInstrumented
  override fun onClick(v: View?) {
    // The click is tracked only after navigation() returns, so a navigation failure skips the
    // tracking call.
    ARouterAgent.build("/app/webview_index")
      .withString("title", "快递寄递契约条款")
      .withString("url", "https://agreements.example/agreement-h5/express-agreement.html")
      .navigation()
    SensorsDataAutoTrackHelper.trackViewOnClick(v)
  }
}
