/*
 * Opens the "/app/theme_user_list" screen for the header's id, which is read from the header at
 * click time.
 */
package com.rendator.android.modules.garden

import android.view.View

import com.rendator.android.netdata.theme.Header
import com.rendator.support.thirdparty.arouter.ARouterAgent

class ThemeUserListClickListener(private val header:Header) : View.OnClickListener {
    override fun onClick(v: View?) {
        ARouterAgent
                .build("/app/theme_user_list")
                .withString("theme_id", header.id)
                .navigation()
    }
}
