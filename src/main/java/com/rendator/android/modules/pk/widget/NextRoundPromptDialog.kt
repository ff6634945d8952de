/*
 * A simple prompt dialog announcing the next challenge round; it closes from its confirm text, a
 * tap outside or the back key.
 */
package com.rendator.android.modules.pk.widget

import android.app.Activity
import android.view.LayoutInflater
import android.widget.TextView
import com.rendator.android.R
import com.rendator.common.base.BaseDialog

/**
 * 答题挑战-下一轮提示弹窗
 */
class NextRoundPromptDialog(activity: Activity) : BaseDialog(activity, R.style.defaultDialogTheme02) {

    init {
        initView()
        setCanceledOnTouchOutside(true)
        setCancelable(true)
    }

    private fun initView() {
        setContentView(LayoutInflater.from(context).inflate(R.layout.widget_pk_next_round_prompt_dialog, null, false))

        //确定
        val confirmTv = findViewById<TextView?>(R.id.widgetPkNetDisconnectedDialogConfirmTv)
        // The confirm view is looked up by widgetPkNetDisconnectedDialogConfirmTv; if the inflated
        // layout lacks that id, confirmTv is null and only outside taps or back close the dialog.
        confirmTv?.setOnClickListener {
            dismiss()
        }
    }


}
