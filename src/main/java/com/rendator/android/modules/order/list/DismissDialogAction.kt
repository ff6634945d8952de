/*
 * Singleton callback that closes any dialog passed to it.
 */
package com.rendator.android.modules.order.list

import android.content.DialogInterface

object DismissDialogAction : (DialogInterface) -> Unit {
    /**
     * Same behaviour as calling dismiss directly.
     */
    override fun invoke(dialog: DialogInterface) {
        dismiss(dialog)
    }

    fun dismiss(dialog: DialogInterface) {
        dialog.dismiss()
    }
}
