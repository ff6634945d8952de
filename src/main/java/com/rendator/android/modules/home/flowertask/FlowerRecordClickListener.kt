/*
 * Click handler for the flower record entry. A logged-in user gets a c_sign_in stat event and is
 * routed to the flower record list; anyone else is sent to the login screen.
 */
package com.rendator.android.modules.home.flowertask

import android.view.View

import com.rendator.common.intergation.stat.StatAgent
import com.rendator.common.intergation.stat.internal.BundleBuilder
import com.rendator.support.data.DataCenter
import com.rendator.support.thirdparty.arouter.ARouterAgent
import com.rendator.support.utils.SupportActivityUtils

object FlowerRecordClickListener : View.OnClickListener {
    override fun onClick(v: View?) {
        if (DataCenter.isLogin()) {
            StatAgent.logEvent(
                "c_sign_in", BundleBuilder.newBuilder()
                    .put("flower_record", true).build()
            )
            ARouterAgent.build("/app/activity_flower_record_list").navigation()
        } else {
            SupportActivityUtils.startLoginActivity()
        }
    }
}
