/*
 * Builds a horizontal bar of two styled text views in code; setTime and setCount only replace
 * their formatted text.
 */
package com.rendator.android.ui.widgt

import android.content.Context
import android.support.v4.content.ContextCompat
import android.support.v7.widget.AppCompatTextView
import android.util.TypedValue
import android.view.Gravity
import android.widget.LinearLayout
import com.rendator.android.R

/**
 * The bar at the top of the red packet rain: seconds left on the left, packets opened so far on
 * the right.
 */
class RedPacketCountView(context: Context) : LinearLayout(context) {

    /**
     * These initializers run before init, so both texts exist when init adds them.
     */
    private val timeText = barText(Gravity.START or Gravity.CENTER_VERTICAL)
    private val countText = barText(Gravity.END or Gravity.CENTER_VERTICAL)

    init {
        orientation = HORIZONTAL
        val padding = (16 * resources.displayMetrics.density).toInt()
        setPadding(padding, padding, padding, padding)
        // Zero width with weight 1 gives each text half the bar's width.
        addView(timeText, LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f))
        addView(countText, LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f))
        // The count shows 0 from the start; the time stays empty until setTime is first called.
        setCount(0)
    }

    fun setTime(seconds: Long) {
        timeText.text = context.getString(R.string.red_packet_rain_time, seconds)
    }

    fun setCount(count: Int) {
        countText.text = context.getString(R.string.red_packet_rain_count, count)
    }

    private fun barText(textGravity: Int) = AppCompatTextView(context).apply {
        gravity = textGravity
        setTextSize(TypedValue.COMPLEX_UNIT_SP, 16f)
        setTextColor(ContextCompat.getColor(context, R.color.redPacketText))
    }
}
