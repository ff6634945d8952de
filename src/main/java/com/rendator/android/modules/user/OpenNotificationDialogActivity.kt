/*
 * Screen that exists only to host the open-notification dialog. onCreate sets a layout, creates
 * the dialog, registers itself as the dismiss listener and shows the dialog. onDismiss finishes
 * the activity, so closing the dialog also closes the screen.
 */
package com.rendator.android.modules.user

import android.os.Bundle
import android.support.v7.app.AppCompatActivity

import com.alibaba.android.arouter.facade.annotation.Route
import com.rendator.android.R
import com.rendator.android.modules.home.dialog.OpenNotificationDialog

/**
 * Description:打开通知栏dialog
 *
 */
@Route(path = "/app/open_notification_dialog")
class OpenNotificationDialogActivity : AppCompatActivity(), OpenNotificationDialog.DismissListener {
    override fun onDismiss() {
        finish()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_open_notification_dialog)
        val dialog = OpenNotificationDialog.create()
        dialog.dismissListener = this
        dialog.show(supportFragmentManager, "open_notification")
    }
}
