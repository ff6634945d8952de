/*
 * Checks whether the app may post notifications. When it may not, it opens a routed dialog asking
 * the user to turn them on, at most three times in total.
 */
package com.rendator.android.common2

import android.content.Context
import android.support.v4.app.NotificationManagerCompat
import com.alibaba.android.arouter.launcher.ARouter
import com.rendator.android.app.ShareApplication
import com.rendator.common.utils.xutils.XSPUtils

object NotificationChecker {

    fun isNotificationEnabled(context: Context): Boolean {
        val manager = NotificationManagerCompat.from(context)
        return manager.areNotificationsEnabled()
    }

    /**
     * Raises the shared checkCount and saves it under the same key NotificationCounter reads at
     * startup, so the limit holds across launches. For example, a count of 2 shows the dialog and
     * becomes 3, after which nothing more is shown.
     */
    fun promptIfDisabled() {
        val app = ShareApplication.getInstance()
        if (!isNotificationEnabled(app) && checkCount < 3) {
            checkCount++
            XSPUtils.put("followedUserNotificationCheckCount", checkCount, true)
            ARouter.getInstance().build("/app/open_notification_dialog").navigation()
        }
    }

}
