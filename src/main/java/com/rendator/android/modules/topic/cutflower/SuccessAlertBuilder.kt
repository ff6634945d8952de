/*
 * Sets up an Anko alert with a title, a message and an OK button whose action only dismisses the
 * dialog.
 */
package com.rendator.android.modules.topic.cutflower

import android.content.DialogInterface

import org.jetbrains.anko.AlertBuilder

/**
 * 竞拍成功提示框
 */
val SuccessAlertBuilder: (AlertBuilder<DialogInterface>) -> Unit = {
    it.apply {
        title = "提示"
        message = "出花成功"
        positiveButton(android.R.string.ok, DismissAlertAction)
    }
}

val DismissAlertAction: (DialogInterface) -> Unit = {
    it.dismiss()
}
