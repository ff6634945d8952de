/*
 * Bottom sheet that only supplies its layout, dialog_giver_self_shipping_write_number, and sets
 * its gravity to the bottom of the screen; the factory creates it with no arguments.
 */
package com.rendator.android.modules.order.giver

import android.view.Gravity
import com.rendator.android.R
import com.rendator.android.modules.base.dialog.InflatedBottomDialog

class GiverWriteNumberDialog : InflatedBottomDialog() {

    companion object GiverWriteNumberDialogFactory {
        fun create(): GiverWriteNumberDialog {
            return GiverWriteNumberDialog()
        }
    }

    override fun getLayoutResId(): Int {
        return R.layout.dialog_giver_self_shipping_write_number
    }

    override fun getGravity(): Int {
        return Gravity.BOTTOM
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
