package com.rendator.android.ui.widgt

import android.content.Context
import android.support.v4.content.ContextCompat
import android.support.v7.widget.AppCompatTextView
import android.util.TypedValue
import android.view.Gravity
import com.rendator.android.R

/**
 * The big seconds figure shown before the red packet rain starts; RedPacketRainView sets its text
 * each tick.
 */
class RedPacketCountdownView(context: Context) : AppCompatTextView(context) {

    init {
        gravity = Gravity.CENTER
        setTextSize(TypedValue.COMPLEX_UNIT_SP, 72f)
        setTextColor(ContextCompat.getColor(context, R.color.redPacketText))
    }
}
