/*
 * A bottom dialog for entering a waybill number, either typed in or written in later through
 * fillCode. The scan icon only notifies the listener. Confirm trims the input; if it is blank it
 * shows a toast and keeps the dialog open, otherwise it passes the trimmed code to the listener
 * and dismisses.
 */
package com.rendator.android.modules.order.giver

import android.os.Bundle
import android.view.View
import android.widget.Toast

import com.rendator.android.R
import com.rendator.common.dialog.BottomDialog
import kotlinx.android.synthetic.main.dialog_express_no.*

class ExpressNoDialog : BottomDialog() {
    private var listener: ExpressNoListener? = null

    override fun onViewCreated(view: View,
                               savedInstanceState: Bundle?) {
        mIvScan.setOnClickListener{
            listener?.onScanClicked()
        }
        mTvConfirm.setOnClickListener{
            val code = mEtExpressNo.text.toString()
            // A code made only of spaces counts as empty, and the trimmed value is the one passed
            // on.
            if (code.trim().isEmpty()) {
                Toast.makeText(requireActivity(), "请输入运单号", Toast.LENGTH_SHORT).show()
            } else {
                listener?.onConfirmed(code.trim())
                dismiss()
            }
        }
        super.onViewCreated(view, savedInstanceState)
    }

    override fun contentView(): Int = R.layout.dialog_express_no

    override fun onDestroyView() {
        super.onDestroyView()
    }

    fun setListener(listener: ExpressNoListener): ExpressNoDialog {
        this.listener = listener
        return this
    }

    // This goes through the synthetic view reference, so it works only while the dialog's view
    // exists, after onViewCreated and before onDestroyView.
    fun fillCode(code: String) =
        mEtExpressNo.setText(code)

    interface ExpressNoListener {
        fun onScanClicked()
        fun onConfirmed(code: String)
    }
}
