/*
 * Contract for hosts that show and hide a progress dialog and react when it is cancelled.
 */
package com.rendator.android.modules.base.dialog

interface ProgressDialogListener{
    fun showProgressDialog(cancelCallback: ProgressDialogFragment.Cancellable? = null)

    fun dismissProgressDialog()

    fun onProgressCancelled()
}
