/*
 * Opens the logged-in user's own home page, looked up by DataCenter's user id; without a login it
 * opens the login screen instead.
 */
package com.rendator.android.modules.home.flowertask

import android.view.View

import com.rendator.support.data.DataCenter
import com.rendator.support.thirdparty.arouter.RouterManager
import com.rendator.support.utils.SupportActivityUtils

object UserHomeClickListener : View.OnClickListener {
    override fun onClick(v: View?) {
        if (DataCenter.isLogin()) {
            RouterManager.userHomeIndex(DataCenter.getUserId())
        } else {
            SupportActivityUtils.startLoginActivity()
        }
    }
}
