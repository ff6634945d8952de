/*
 * A simple dialog that tells the user the challenge network connection dropped; it closes from its
 * confirm text, a tap outside or the back key.
 */
package com.rendator.android.modules.pk.widget

import android.app.Activity
import android.view.LayoutInflater
import android.widget.TextView
import com.rendator.android.R
import com.rendator.common.base.BaseDialog

/**
 * 答题挑战-网络断开弹窗
 */
class NetDisconnectedDialog(activity: Activity) : BaseDialog(activity, R.style.defaultDialogTheme02) {

    init {
        initView()
        setCanceledOnTouchOutside(true)
        setCancelable(true)
    }

    private fun initView() {
        setContentView(LayoutInflater.from(context).inflate(R.layout.widget_pk_net_disconnected_dialog, null, false))

        //确定
        val confirmTv = findViewById<TextView?>(R.id.widgetPkNetDisconnectedDialogConfirmTv)
        // The lookup is null-safe, so a layout without this id still shows but has no confirm
        // handler.
        confirmTv?.setOnClickListener {
            dismiss()
        }
    }


}
