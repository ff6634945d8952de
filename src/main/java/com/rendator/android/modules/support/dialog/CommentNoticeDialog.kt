/*
 * Shows a centered notice dialog with confirm and cancel buttons and passes the confirm tap to a
 * ConfirmCallback that the caller supplies. The caller must set the callback through setCallback
 * before the user taps confirm, while cancel always just dismisses.
 */
package com.rendator.android.modules.support.dialog

import android.os.Bundle
import android.view.Gravity
import android.view.View

import com.rendator.android.R
import com.rendator.android.modules.base.dialog.InflatedBottomDialog
import kotlinx.android.synthetic.main.comment_notice_view.*

class CommentNoticeDialog : InflatedBottomDialog() {
    companion object Factory {
        fun create() = CommentNoticeDialog()
    }

    private var callback: ConfirmCallback? = null

    override fun getLayoutResId() = R.layout.comment_notice_view

    override fun getGravity() = Gravity.CENTER

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        confirm.setOnClickListener {
            // With no callback set, confirm neither notifies anyone nor dismisses, so the dialog
            // stays open.
            if (callback != null) {
                callback!!.onConfirm()
                dismiss()
            }
        }

        cancel.setOnClickListener {
            dismiss()
        }
    }

    fun setCallback(callback: ConfirmCallback) {
        this.callback = callback
    }

    fun getCallback(): ConfirmCallback? = callback

    interface ConfirmCallback {
        fun onConfirm()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
