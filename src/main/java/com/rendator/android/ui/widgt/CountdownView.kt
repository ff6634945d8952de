/*
 * Draws a track circle and a progress arc under its child views. setDrawTime stores the time and
 * invalidates, and dispatchDraw turns it into a sweep angle on the next frame.
 */
package com.rendator.android.ui.widgt

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF
import android.support.v4.content.ContextCompat
import android.util.AttributeSet
import android.widget.FrameLayout
import com.rendator.android.R

/**
 * The reading countdown badge: its children (icon and texts) sit on a ring that fills clockwise
 * from 12 o'clock as the 40-second reading cycle runs. setDrawTime sets the point in the cycle;
 * values below 0 draw an empty ring.
 */
class CountdownView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : FrameLayout(context, attrs) {

    private val density = resources.displayMetrics.density
    private val trackPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.STROKE
        strokeWidth = 3 * density
        color = ContextCompat.getColor(context, R.color.countdownTrack)
    }
    private val progressPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.STROKE
        strokeWidth = 3 * density
        strokeCap = Paint.Cap.ROUND
        color = ContextCompat.getColor(context, R.color.colorTheme)
    }
    private val ring = RectF()
    private var drawTime = 0f

    init {
        setWillNotDraw(false)
    }

    fun setDrawTime(time: Float) {
        drawTime = time
        invalidate()
    }

    override fun dispatchDraw(canvas: Canvas) {
        // The ring fits the smaller side of the padded area; with no room it is skipped and only
        // the children draw.
        val size = minOf(width - paddingLeft - paddingRight, height - paddingTop - paddingBottom).toFloat()
        if (size > 0) {
            // The radius is pulled in by one stroke width, e.g. size 100 px with a 6 px stroke
            // gives a radius of 44 px.
            val half = size / 2 - progressPaint.strokeWidth
            val cx = paddingLeft + (width - paddingLeft - paddingRight) / 2f
            val cy = paddingTop + size / 2
            ring.set(cx - half, cy - half, cx + half, cy + half)
            canvas.drawOval(ring, trackPaint)
            // 10 s gives 10 * 360 / 40 = 90°, ending at 3 o'clock; times over 40 clamp to a full
            // circle.
            val sweep = drawTime.coerceIn(0f, CYCLE_SECONDS) * 360f / CYCLE_SECONDS
            canvas.drawArc(ring, -90f, sweep, false, progressPaint)
        }
        // Children draw after the ring, so they sit on top of it.
        super.dispatchDraw(canvas)
    }

    companion object {
        private const val CYCLE_SECONDS = 40f
    }
}
