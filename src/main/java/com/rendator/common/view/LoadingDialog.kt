/*
 * Shows a loading dialog that the back key and outside touches can't dismiss. setText either shows
 * a message in the dialog or hides the text view.
 */
package com.rendator.common.view

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import com.rendator.common.R
import com.rendator.common.base.BaseDialog

/**
 * LoadingDialog
 * 加载对话框
 */
class LoadingDialog(context: Context) : BaseDialog(context, R.style.defaultDialogTheme02) {

    private var mTextTv: TextView? = null

    init {
        initView()
        setCanceledOnTouchOutside(false)
        setCancelable(false)
    }

    private fun initView() {
        val view = LayoutInflater.from(context).inflate(R.layout.widget_loading_dialog, null, false)
        setContentView(view)
        mTextTv = view.findViewById(R.id.tv_text)
    }

    /**
     * A null text hides the text view so that no empty label is shown. Any other value, including
     * an empty string, is shown and makes the view visible.
     */
    fun setText(text: String?) {
        if (text == null) {
            mTextTv?.visibility = View.GONE
        } else {
            mTextTv?.text = text
            mTextTv?.visibility = View.VISIBLE
        }
    }

}
