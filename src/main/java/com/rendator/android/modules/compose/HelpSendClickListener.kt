/*
 * Click handler that opens the help-send web page through an ARouter path code, then records a
 * publish-treasure stat event, and finally reports the click to the Sensors Data auto-tracker.
 */
package com.rendator.android.modules.compose

import android.view.View
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented
import com.rendator.common.intergation.stat.StatAgent
import com.rendator.common.intergation.stat.internal.BundleBuilder
import com.rendator.support.constants.BaseApiConstant
import com.rendator.support.thirdparty.arouter.ARouterAgent

object HelpSendClickListener : View.OnClickListener {
    @SensorsDataInstrumented
    override fun onClick(v: View) {
        // Code 701 and the page URL travel in one query string, with the URL built from
        // HOST_WEB_URL and inserted as is.
        ARouterAgent.navigateByPathCode("?code=701&url=${BaseApiConstant.HOST_WEB_URL}/activity/help-send")
        // publish_type is sent empty and help_give true, unlike PublishTypeCheckListener's events,
        // which send is_new.
        StatAgent.publishTreasure(
            BundleBuilder
            .newBuilder()
            .put("publish_type", "")
            .put("help_give", true)
            .build())
        SensorsDataAutoTrackHelper.trackViewOnClick(v)
    }

}
