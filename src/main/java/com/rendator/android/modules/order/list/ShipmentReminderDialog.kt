/*
 * Fills an Anko alert builder with a fixed prompt saying the other party was reminded to ship.
 */
package com.rendator.android.modules.order.list

import android.content.DialogInterface
import org.jetbrains.anko.AlertBuilder

object ShipmentReminderDialog : (AlertBuilder<out DialogInterface>) -> Unit {
    override fun invoke(builder: AlertBuilder<out DialogInterface>) {
        buildPromptDialog(builder)
    }

    fun buildPromptDialog(builder: AlertBuilder<out DialogInterface>) {
        with(builder) {
            title = "提示"
            message = "已经成功提醒对方发货，请耐心等待！"
            // Confirming only closes the dialog; nothing else runs.
            positiveButton("确定") { it.dismiss() }
        }
    }
}
