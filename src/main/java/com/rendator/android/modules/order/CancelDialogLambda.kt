/*
 * Dialog button callback whose only action is to dismiss the dialog it receives.
 */
package com.rendator.android.modules.order

import android.content.DialogInterface

internal object CancelDialogLambda : Function1<DialogInterface, Unit> {
  override fun invoke(dialog: DialogInterface) {
    dialog.dismiss()
  }
}
