/*
 * Shared dialog button listener that only dismisses the dialog it was clicked in.
 */
package com.rendator.android.modules.garden

import android.content.DialogInterface

internal object DismissOnClickListener : DialogInterface.OnClickListener {

    override fun onClick(di: DialogInterface?, which: Int) {
        di!!.dismiss()
    }

}
