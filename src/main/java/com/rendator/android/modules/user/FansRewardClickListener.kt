/*
 * Opens the fans reward settings route on any click, whatever view was clicked.
 */
package com.rendator.android.modules.user

import android.view.View

import com.rendator.support.thirdparty.arouter.ARouterAgent

object FansRewardClickListener : View.OnClickListener {
    override fun onClick(v: View?) {
        ARouterAgent.build("/app/fans_reward_setting").navigation()
    }
}
