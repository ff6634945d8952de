/*
 * Reusable dialog callback that only dismisses the dialog it receives.
 */
package com.rendator.android.modules.order

import android.content.DialogInterface

internal object DismissDialogAction : (DialogInterface) -> Unit {
    override fun invoke(dialog: DialogInterface) {
        dialog.dismiss()
    }
}
