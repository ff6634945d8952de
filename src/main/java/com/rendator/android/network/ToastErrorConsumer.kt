/*
 * Shows each error message as a short Toast on the application context, first dismissing the
 * progress dialog when a view was passed in.
 */
package com.rendator.android.network

import android.widget.Toast
import com.rendator.android.app.ShareApplication
import com.rendator.android.modules.base.dialog.ProgressDialogListener

/**
 * <pre>
 *     desc   : 处理异常，带Toast的
 * </pre>
 */
open class ToastErrorConsumer @JvmOverloads constructor(private val view: ProgressDialogListener? = null) : ErrorConsumer() {
    override fun onMessage(msg: String) {
        view?.dismissProgressDialog()
        Toast.makeText(ShareApplication.getInstance(), msg, Toast.LENGTH_SHORT).show()
    }
}
