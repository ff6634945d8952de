/*
 * Shows a bottom dialog with the dialog_flower_frozen_introduce layout. Its confirm text dismisses
 * it, and that listener is set only after the base class has built the view.
 */
package com.rendator.android.modules.flower.dialog

import android.os.Bundle
import android.view.View
import android.widget.TextView
import com.rendator.android.R
import com.rendator.common.dialog.BottomDialog

class FrozenIntroduceDialog: BottomDialog() {
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        requireView().findViewById<TextView>(R.id.mTvConfirm).setOnClickListener {
            dismiss()
        }
    }

    override fun contentView(): Int = R.layout.dialog_flower_frozen_introduce
}
