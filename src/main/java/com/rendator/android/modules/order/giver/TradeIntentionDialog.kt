/*
 * A bottom dialog that offers three intention choices. Tapping any one reports its number, 1, 2 or
 * 3, to the listener and dismisses straight away, so there is no separate confirm step. Without a
 * listener the choice is still dismissed but goes unreported.
 */
package com.rendator.android.modules.order.giver

import android.os.Bundle
import android.view.View
import android.view.Window

import com.rendator.android.R
import com.rendator.common.dialog.BottomDialog
import kotlinx.android.synthetic.main.dialog_comment_trade_intention.*

class TradeIntentionDialog : BottomDialog() {
    private var listener: IntentionListener? = null

    // Android accepts requestWindowFeature only before the window content is set, so the dialog
    // must already exist here. setCanceledOnTouchOutside lets a tap outside the dialog close it
    // without any choice being sent.
    override fun contentView(): Int {
        dialog
            .requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.setCanceledOnTouchOutside(true)
        return R.layout.dialog_comment_trade_intention
    }

    override fun onViewCreated(view: View,
                               savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        mRb1.setOnClickListener{
            listener?.onIntentionSelected(1)
            dismiss()
        }
        mRb2.setOnClickListener{
            listener?.onIntentionSelected(2)
            dismiss()
        }
        mRb3.setOnClickListener{
            listener?.onIntentionSelected(3)
            dismiss()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    fun setListener(listener: IntentionListener): TradeIntentionDialog {
        this.listener = listener
        return this
    }

    // Returns the listener stored by setListener, or null if none has been set.
    fun getListener() = listener

    interface IntentionListener {
        fun onIntentionSelected(intention: Int)
    }
}
