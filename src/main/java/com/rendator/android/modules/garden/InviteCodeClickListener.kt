/*
 * Handles clicks on the compose screen's "my invite code" toolbar item. It navigates to the
 * invite-code route and then logs a stat event with a `createHashTag` flag of 1.
 */
package com.rendator.android.modules.garden

import android.view.View
import com.rendator.common.intergation.stat.StatAgent
import com.rendator.common.intergation.stat.internal.BundleBuilder
import com.rendator.support.thirdparty.arouter.ARouterAgent

internal object InviteCodeClickListener : View.OnClickListener {
    override fun onClick(v: View?) {
        ARouterAgent.build("/app/invite_code").navigation()

        StatAgent.logEvent(
                "app_hashtag_square",
                BundleBuilder.newBuilder().put(
                        "createHashTag",
                        "1"
                ).build()
        )
    }
}
