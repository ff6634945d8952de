package com.rendator.android.modules.order.list

import android.content.DialogInterface

/**
 * Implements the function type so it can be passed wherever a dialog-dismissing lambda is
 * expected.
 */
object DismissDialogAction : (DialogInterface) -> Unit {
    override fun invoke(p1: DialogInterface) {
        dismiss(p1)
    }

    fun dismiss(dialog: DialogInterface) {
        dialog.dismiss()
    }
}
