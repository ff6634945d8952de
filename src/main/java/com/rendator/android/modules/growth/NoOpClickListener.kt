/*
 * Dialog click listener that does nothing when its button is pressed.
 */
package com.rendator.android.modules.growth

import android.content.DialogInterface

internal object NoOpClickListener : DialogInterface.OnClickListener {

    override fun onClick(dialog: DialogInterface, which: Int) {
    }
}
