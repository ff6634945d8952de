/*
 * Shows the fixed sharing-go rule layout in a bottom dialog. It takes no arguments, and the
 * confirm view only dismisses it.
 */
package com.rendator.android.modules.growth.dialog

import android.os.Bundle
import android.view.View
import com.rendator.android.R
import com.rendator.common.dialog.BottomDialog
import kotlinx.android.synthetic.main.dialog_sharing_go_rule.*

class SharingGoRuleDialog : BottomDialog() {

    override fun contentView(): Int = R.layout.dialog_sharing_go_rule

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        mTvConfirm.setOnClickListener {
            dismiss()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
