/*
 * A bottom dialog that collects a typed cancel reason and returns it through the listener given to
 * setListener. Both buttons read the same text field and then dismiss. They differ only in the
 * boolean they pass: true from the re-shelf button and false from the other one. With no listener
 * set, the text is dropped.
 */
package com.rendator.android.modules.order.giver

import android.os.Bundle
import android.view.View

import com.rendator.android.R
import com.rendator.common.dialog.BottomDialog
import kotlinx.android.synthetic.main.cancel_order_pop.*

class CancelReasonDialog : BottomDialog() {
    private var listener: CancelReasonListener? = null

    override fun contentView(): Int = R.layout.cancel_order_pop

     override fun onViewCreated(view: View,
                                savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        mTvCancelReShelf.setOnClickListener {
            val reason = cancelReason.text.toString()
            listener?.onReasonSubmitted(true, reason)
            dismiss()
        }
        mTvCancel.setOnClickListener {
            val reason = cancelReason.text.toString()
            listener?.onReasonSubmitted(false, reason)
            dismiss()
        }
    }

     override fun onDestroyView() {
        super.onDestroyView()
    }

    // Returns this so that the call can be chained after create().
    fun setListener(listener: CancelReasonListener): CancelReasonDialog {
        this.listener = listener
        return this
    }

    interface CancelReasonListener {
        fun onReasonSubmitted(reShelf: Boolean, reason: String)
    }

    companion object CancelReasonFactory {
        fun create(): CancelReasonDialog = CancelReasonDialog()
    }

}
