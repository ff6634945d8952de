/*
 * Offers two static view helpers: one writes a view's visibility only when it differs from the
 * current value, the other builds a loading dialog carrying optional text.
 */
package com.rendator.common.utils

import android.content.Context
import android.view.View

import com.rendator.common.view.LoadingDialog

class WidgetUtils {
    companion object {
        fun setVisibility(view: View, visibility: Int) {
            if(view.visibility==visibility)return
            view.visibility = visibility
        }

        fun createLoadingDialog(context: Context,text: String?=null):LoadingDialog{
            val dialog = LoadingDialog(context)
            dialog.setText(text)
            return dialog
        }
    }
}
