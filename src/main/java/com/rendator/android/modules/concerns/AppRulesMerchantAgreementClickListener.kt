/*
 * Routes to the in-app web-view page with the merchant onboarding notice's title and address as
 * string extras. The click is tracked only after navigation() returns.
 */
package com.rendator.android.modules.concerns

import android.view.View
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented
import com.rendator.support.thirdparty.arouter.ARouterAgent

internal object AppRulesMerchantAgreementClickListener : View.OnClickListener {
  @SensorsDataInstrumented
  override fun onClick(v: View?) {
    ARouterAgent.build("/app/webview_index")
      .withString("title", "商家入驻须知")
      .withString("url", "https://agreements.example/agreement-h5/merchant-agreement.html")
      .navigation()
    SensorsDataAutoTrackHelper.trackViewOnClick(v)
  }
}
