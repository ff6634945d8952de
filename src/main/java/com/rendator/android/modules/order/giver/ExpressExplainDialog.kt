/*
 * Shows a fixed explanation layout whose confirm button does nothing except close the dialog.
 */
package com.rendator.android.modules.order.giver

import android.os.Bundle
import android.view.Gravity
import android.view.View

import com.rendator.android.R
import com.rendator.android.modules.base.dialog.InflatedBottomDialog
import kotlinx.android.synthetic.main.express_explain_view.*

class ExpressExplainDialog : InflatedBottomDialog() {

    override fun getLayoutResId(): Int = R.layout.express_explain_view

    // Centres the dialog on screen rather than placing it at the bottom.
    override fun getGravity(): Int = Gravity.CENTER

    override fun onViewCreated(view: View,
                               savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        confirm.setOnClickListener{
            dismiss()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    // create() builds a plain instance with no arguments and no listener.
    companion object ExpressExplainFactory {
        fun create(): ExpressExplainDialog = ExpressExplainDialog()
    }
}
