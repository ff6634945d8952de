/*
 * Dialog prompting the user to enable app notifications. The close icon and the open button each
 * log a popWindow event, with click false or true, and then call the overridden dismiss. That
 * override notifies dismissListener after the base dismiss. Before logging, the open button tries
 * to launch the system notification settings for this app.
 */
package com.rendator.android.modules.home.dialog

import android.content.Intent
import android.os.Bundle
import android.provider.Settings
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.rendator.android.R
import com.rendator.android.common.FlagHolder
import com.rendator.common.dialog.BaseDialogFragment
import com.rendator.common.intergation.stat.StatAgent
import com.rendator.common.intergation.stat.internal.BundleBuilder

class OpenNotificationDialog : BaseDialogFragment() {

    /**
     * Defaults to a no-op listener, so dismiss can call it without a null check; callers replace
     * it to react when the dialog closes.
     */
    var dismissListener:DismissListener = EmptyDismissListener()

    companion object {
        fun create(): OpenNotificationDialog {
            return OpenNotificationDialog()
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.dialog_open_notification, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.findViewById<ImageView>(R.id.ivClose).setOnClickListener {
            StatAgent.popWindow(BundleBuilder.newBuilder()
                .put("target_name","通知中心")
                .put("click_name","立即开启")
                .put("click", false)
                .build())
            dismiss();
        }

        view.findViewById<TextView>(R.id.tvOpen).setOnClickListener {
            try {
                val intent = Intent()
                intent.action = Settings.ACTION_APP_NOTIFICATION_SETTINGS
                // Package and uid go under the Settings extra keys and again under the plain
                // app_package and app_uid keys.
                intent.putExtra(Settings.EXTRA_APP_PACKAGE, activity?.packageName)
                intent.putExtra(Settings.EXTRA_CHANNEL_ID, activity?.applicationInfo?.uid)
                intent.putExtra("app_package", activity?.packageName)
                intent.putExtra("app_uid", activity?.applicationInfo?.uid)
                startActivity(intent)
                // Only reached if startActivity did not throw, so a failed launch leaves the flag
                // unchanged.
                FlagHolder.setEnabled(true)
            } catch (e: Exception) {
                e.printStackTrace()
            }
            // Sits outside the try, so it is logged whether or not the launch succeeded.
            StatAgent.popWindow(BundleBuilder.newBuilder()
                .put("target_name","通知中心")
                .put("click_name","立即开启")
                .put("click", true)
                .build())
            dismiss()
        }
    }

    override fun dismiss() {
        super.dismiss()
        dismissListener.onDismiss()
    }

    override fun onStart() {
        super.onStart()
        // Makes the dialog full width with content height and removes the window's background
        // drawable.
        dialog.window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        dialog.window.setBackgroundDrawable(null)
    }

    interface DismissListener {
        fun onDismiss()
    }

    class EmptyDismissListener:DismissListener{
        override fun onDismiss() {
        }
    }

}
