/*
 * Opens the platform service agreement in the shared web-view page by passing its title and URL as
 * extras. It records the click with SensorsData only once navigation has returned.
 */
package com.rendator.android.modules.concerns

import android.view.View
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented
import com.rendator.support.thirdparty.arouter.ARouterAgent

internal object AppRulesTransactionAgreementClickListener : View.OnClickListener {
  @SensorsDataInstrumented
  override fun onClick(v: View?) {
    ARouterAgent.build("/app/webview_index")
      .withString("title", "示例平台服务协议")
      .withString("url", "https://agreements.example/agreement-h5/transaction-agreement.html")
      .navigation()
    SensorsDataAutoTrackHelper.trackViewOnClick(v)
  }
}
