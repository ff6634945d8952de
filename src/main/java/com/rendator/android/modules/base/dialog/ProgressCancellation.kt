package com.rendator.android.modules.base.dialog

import io.reactivex.disposables.Disposable

/**
 * The progress dialog's cancel hooks under the name some screens import them by.
 */
object ProgressCancellation {

    /**
     * Cancelling disposes the Rx subscription, as ProgressDialogFragment.DisposableCancellable.
     */
    class DisposableCancellable(disposable: Disposable?) : ProgressDialogFragment.DisposableCancellable(disposable)
}
