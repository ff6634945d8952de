/*
 * A progress indicator dialog that forwards user cancellation to two optional hooks. When the
 * dialog is cancelled, for example with the back key since outside touches are disabled, onCancel
 * first calls the Cancellable and then ProgressDialogListener.onProgressCancelled.
 * DisposableCancellable adapts an RxJava Disposable, so cancelling the dialog disposes the running
 * stream.
 */
package com.rendator.android.modules.base.dialog

import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.rendator.android.R
import com.rendator.common.dialog.BaseDialogFragment
import io.reactivex.disposables.Disposable

class ProgressDialogFragment : BaseDialogFragment() {

    /**
     * When null, cancelling only closes the dialog.
     */
    private var cancelCallback: ProgressDialogFragment.Cancellable? = null
    private var progressListener: ProgressDialogListener? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
       return inflater.inflate(R.layout.dialog_progress, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        dialog.setCanceledOnTouchOutside(false)
    }

    fun setCancelCallback(callback: ProgressDialogFragment.Cancellable?){
        this.cancelCallback = callback
    }

    fun setProgressListener(listener: ProgressDialogListener?){
        this.progressListener = listener

    }

    /**
     * DialogFragment calls onCancel on cancellation only, not on a plain dismiss(), so finishing
     * work normally does not trigger these callbacks.
     */
    override fun onCancel(dialog: DialogInterface?) {
        super.onCancel(dialog)
        cancelCallback?.cancel()
        progressListener?.onProgressCancelled()
    }

    override fun onDestroyView() {
        super.onDestroyView()

    }

    interface Cancellable{
        fun cancel()
    }

    /**
     * A null disposable makes cancel a no-op.
     */
    open class DisposableCancellable(private val disposable: Disposable?): ProgressDialogFragment.Cancellable{
        override fun cancel() {
            disposable?.dispose()
        }
    }

    companion object Factory {

        fun newInstance(): ProgressDialogFragment {
            return ProgressDialogFragment()
        }
    }
}
