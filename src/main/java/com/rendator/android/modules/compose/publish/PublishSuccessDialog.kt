/*
 * Shows a centered, untitled confirmation dialog after publishing, with an optional message taken
 * from its arguments, and tells the host when it is dismissed. newInstance stores the message and
 * onCreateView shapes the window before inflating. onViewCreated fills in the message and wires
 * the close and confirm buttons, and onDismiss forwards the dismissal to the activity or, failing
 * that, to the parent fragment. The instrumented lifecycle overrides call super first, then report
 * clicks, resumes and visibility changes to the analytics helper.
 */
package com.rendator.android.modules.compose.publish

import android.os.Bundle
import android.content.DialogInterface
import android.support.v4.app.DialogFragment
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.ImageView
import android.widget.TextView

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented
import com.rendator.android.R

class PublishSuccessDialog : DialogFragment() {

    /**
     * Bundle key shared by newInstance and onViewCreated. newInstance reaches this instance
     * property through the apply receiver of the freshly created dialog.
     */
    val messageKey = "msg"

    companion object {
        fun newInstance(message: String?): PublishSuccessDialog {
            return PublishSuccessDialog().apply {
                this.arguments = Bundle().apply {
                    this.putString(messageKey, message)
                }
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Runs before inflation because requestWindowFeature only takes effect if it is called
        // before the dialog's content is set.
        configureWindow()
        return inflater.inflate(R.layout.dialog_publish_video_success, null)
    }

    @SensorsDataInstrumented
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val message = arguments?.getString(messageKey)
        view.findViewById<ImageView>(R.id.close_iv)
                .setOnClickListener {
                    // Close dismisses even when the fragment's state has already been saved, while
                    // the confirm button below uses plain dismiss.
                    this.dismissAllowingStateLoss()
                    SensorsDataAutoTrackHelper.trackViewOnClick(it)
                }
        // With a null message the text view keeps whatever visibility the layout gives it.
        message?.let {
            view.findViewById<TextView>(R.id.message_tv).apply {
                visibility = View.VISIBLE
            }.also {
                view.findViewById<TextView>(R.id.message_tv)
                        .text = message
            }
        }
        view.findViewById<TextView>(R.id.confirmTv).setOnClickListener {
            this.dismiss()
            SensorsDataAutoTrackHelper.trackViewOnClick(it)
        }
        SensorsDataAutoTrackHelper.onFragmentViewCreated(this, view, savedInstanceState)
    }

    private fun configureWindow() {
        dialog.setCanceledOnTouchOutside(false)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        val window = dialog.window
        val lp = window.attributes
        lp.gravity = Gravity.CENTER
        window.attributes = lp
        window.setBackgroundDrawableResource(android.R.color.transparent)
    }

    override fun onDismiss(dialog: DialogInterface?) {
        super.onDismiss(dialog)
        // Only one listener is told: if both the activity and the parent fragment implement
        // OnDismissListener, the activity gets the call.
        if (activity is DialogInterface.OnDismissListener) {
            (activity as DialogInterface.OnDismissListener).onDismiss(dialog)
        } else if (parentFragment is DialogInterface.OnDismissListener) {
            (parentFragment as DialogInterface.OnDismissListener).onDismiss(dialog)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    @SensorsDataInstrumented
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        SensorsDataAutoTrackHelper.trackOnHiddenChanged(this, hidden)
    }

    @SensorsDataInstrumented
    override fun onResume() {
        super.onResume()
        SensorsDataAutoTrackHelper.trackFragmentResume(this)
    }

    @SensorsDataInstrumented
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        SensorsDataAutoTrackHelper.trackFragmentSetUserVisibleHint(this, isVisibleToUser)
    }
}
