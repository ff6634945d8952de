/*
 * Shows a bottom sheet built from the pin_group_buy_rule_dialog layout, with a confirm button that
 * closes it. Callers get an instance from newInstance and show it themselves. Each confirm tap is
 * reported to Sensors analytics after the dialog is dismissed.
 */
package com.rendator.android.modules.groupbuy.dialog

import android.os.Bundle
import android.view.View

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import com.rendator.android.R
import com.rendator.common.dialog.BottomDialog

import kotlinx.android.synthetic.main.pin_group_buy_rule_dialog.*

class GroupBuyRuleDialog : BottomDialog() {
    override fun contentView(): Int = R.layout.pin_group_buy_rule_dialog

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        confirm_btn.setOnClickListener {
            dismiss()
            SensorsDataAutoTrackHelper.trackViewOnClick(it)
        }
    }


    companion object {
        fun newInstance(): GroupBuyRuleDialog =
                GroupBuyRuleDialog()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
