/*
 * Click handler for the more-tasks link. A logged-in user gets a c_sign_in stat event and is
 * routed to a fixed task center address through ARouterAgent; anyone else is sent to login.
 */
package com.rendator.android.modules.home.flowertask

import android.view.View

import com.rendator.common.intergation.stat.StatAgent
import com.rendator.common.intergation.stat.internal.BundleBuilder
import com.rendator.support.data.DataCenter
import com.rendator.support.thirdparty.arouter.ARouterAgent
import com.rendator.support.utils.SupportActivityUtils

object TaskCenterClickListener : View.OnClickListener {
    override fun onClick(v: View?) {
        if (DataCenter.isLogin()) {
            StatAgent.logEvent(
                "c_sign_in",
                BundleBuilder.newBuilder().put("flower_task", "更多分享").build()
            )
            ARouterAgent.navigateByPathCode("https://tasks.example/sign/task-center"    )
        } else {
            SupportActivityUtils.startLoginActivity()
        }
    }
}
