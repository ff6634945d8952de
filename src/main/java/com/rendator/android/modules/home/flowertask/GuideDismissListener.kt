/*
 * Dismisses the guide popup it was built with when the guide image is tapped.
 */
package com.rendator.android.modules.home.flowertask

import android.view.View
import android.widget.PopupWindow

class GuideDismissListener(private val popupWindow: PopupWindow) : View.OnClickListener {
    override fun onClick(v: View?) {
        popupWindow.dismiss()
    }
}
