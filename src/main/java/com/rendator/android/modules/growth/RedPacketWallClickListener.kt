/*
 * Opens a fixed mini-program page through WXApi and reports the tap to analytics. The private
 * constructor makes the shared instance the only one.
 */
package com.rendator.android.modules.growth

import android.view.View

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import com.rendator.support.thirdparty.tencent.WXApi

class RedPacketWallClickListener private constructor() : View.OnClickListener {
    companion object {
        val instance = RedPacketWallClickListener()
    }

    override fun onClick(v: View) {
        WXApi.openMiniProject("pages/extra/activity/redPacketWall/indexTwo/index")
        SensorsDataAutoTrackHelper.trackViewOnClick(v)
    }
}
