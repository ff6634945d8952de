/*
 * Bottom sheet with two actions, inflated from dialog_giver_self_shipping. Cancel only dismisses
 * it. The write-number action dismisses it first and then asks the host activity to open its write
 * dialog.
 */
package com.rendator.android.modules.order.giver

import android.os.Bundle
import android.view.View
import android.widget.TextView
import com.rendator.android.R
import com.rendator.android.modules.base.dialog.InflatedBottomDialog
import com.rendator.android.modules.order.GiverCourierVisitActivity

class GiverSelfShippingDialog : InflatedBottomDialog() {

    companion object GiverSelfShippingDialogFactory {
        fun create(): GiverSelfShippingDialog {
            return GiverSelfShippingDialog()
        }
    }

    override fun getLayoutResId(): Int {
        return R.layout.dialog_giver_self_shipping
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view!!.findViewById<TextView>(R.id.tv_cancel).setOnClickListener() {
            dismiss()
        }
        view!!.findViewById<TextView>(R.id.tv_write_number).setOnClickListener() {
            // The host must be a GiverCourierVisitActivity, because the activity is cast to that
            // type to reach showWriteDialog.
            dismiss()
            (activity as GiverCourierVisitActivity).showWriteDialog()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
