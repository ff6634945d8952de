/*
 * Button click listener that closes the PopupWindow it was given, if that window is not null.
 */
package com.rendator.android.modules.garden.discovery

import android.view.View
import android.widget.PopupWindow

internal class PopupDismissClickListener(private val popupWindow: PopupWindow?) : View.OnClickListener {
    override fun onClick(v: View?) {
        popupWindow?.dismiss()
    }
}
