/*
 * Configures an alert builder with a fixed title and message and a single positive button that
 * dismisses the dialog when tapped.
 */
package com.rendator.android.modules.order

import android.content.DialogInterface
import org.jetbrains.anko.AlertBuilder

internal object ShipNoticeDialog : (AlertBuilder<out DialogInterface>) -> Unit {
    override fun invoke(alert: AlertBuilder<out DialogInterface>) {
        alert.title = "提示"
        alert.message = "已经成功提醒对方发货，请耐心等待！"
        alert.positiveButton("确定") { it.dismiss() }
    }
}
