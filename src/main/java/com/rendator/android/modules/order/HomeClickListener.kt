/*
 * On click, navigates through ARouterAgent to the "/app/main" route; the current screen is left
 * open.
 */
package com.rendator.android.modules.order

import android.view.View
import com.rendator.support.thirdparty.arouter.ARouterAgent

internal object HomeClickListener : View.OnClickListener {
    override fun onClick(v: View?) {
        ARouterAgent.build("/app/main").navigation()
    }
}
