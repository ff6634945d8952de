/*
 * Dismisses the rules popup it was built with when its confirm button is tapped.
 */
package com.rendator.android.modules.home.flowertask

import android.view.View
import android.widget.PopupWindow

class RulesDismissListener(private val popupWindow: PopupWindow) : View.OnClickListener{
    override fun onClick(v: View?) {
        popupWindow.dismiss()
    }
}
