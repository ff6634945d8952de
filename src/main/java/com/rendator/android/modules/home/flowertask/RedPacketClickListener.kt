/*
 * Logs a c_sign_in click event, then routes to a web page under BaseApiConstant.HOST_WEB_URL using
 * a code=701 path. It makes no login check.
 */
package com.rendator.android.modules.home.flowertask

import android.view.View

import com.rendator.common.intergation.stat.StatAgent
import com.rendator.common.intergation.stat.internal.BundleBuilder
import com.rendator.support.constants.BaseApiConstant
import com.rendator.support.thirdparty.arouter.ARouterAgent

object RedPacketClickListener : View.OnClickListener {
    override fun onClick(v: View?) {
        StatAgent.logEvent("c_sign_in", BundleBuilder.newBuilder().put("click_button", "领现金").build())
        ARouterAgent.navigateByPathCode("?code=701&url=${BaseApiConstant.HOST_WEB_URL}/activity/signIn-redpacket")
    }
}
