/*
 * A dialog button action that only dismisses its dialog.
 */
package com.rendator.android.modules.zwc.taker.apply

import android.content.DialogInterface

internal object DismissDialogAction : (DialogInterface) -> Unit {
    override fun invoke(it: DialogInterface) {
        it.dismiss()
    }
}
