/*
 * A TextView that paints a background with rounded corners on API 21 and above, a fixed inner
 * circle, and a pulsing outer circle, all centred behind its text. init sets up the three paints
 * and an animator that grows the outer radius from dip2px(36) to dip2px(64) and back. onDraw reads
 * the current value as the outer radius, starts the animator on the first draw, and posts redraws
 * every 20 ms while it runs. super.onDraw comes last, so the text is drawn on top.
 */
package com.rendator.android.ui

import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.os.Build
import android.support.v4.content.ContextCompat
import android.util.AttributeSet
import android.view.animation.AccelerateDecelerateInterpolator
import android.widget.TextView
import com.rendator.android.R
import com.rendator.common.basic.util.Utils

class SimilarTextView : TextView {

    val bgPaint = Paint()
    val innerCirclePaint = Paint()
    val outerCirclePaint = Paint()

    var innerCircleRadius = 0f
    var maxOuterCircleRadius = 0f
    var bgRadius = 0f

    lateinit var animator: ValueAnimator

    constructor(context: Context) : this(context, null)
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        init()
    }

    private fun init() {
        innerCircleRadius = Utils.dip2px(context, 36f).toFloat()
        maxOuterCircleRadius = Utils.dip2px(context, 64f).toFloat()
        bgPaint.apply {
            color = ContextCompat.getColor(context, R.color.similarTextBg)
        }
        innerCirclePaint.apply {
            color = ContextCompat.getColor(context, R.color.colorTheme)
            isAntiAlias = true
        }
        bgRadius = Utils.dip2px(context, 3f).toFloat()
        outerCirclePaint.apply {
            color = ContextCompat.getColor(context, R.color.colorShamRockGreen1)
            isAntiAlias = true
        }
        // Three keyframes make one run go out and back. repeatCount 1 plays it twice over 4
        // seconds in total.
        animator = ValueAnimator.ofFloat(innerCircleRadius, maxOuterCircleRadius, innerCircleRadius)
        animator.run {
            repeatCount = 1
            interpolator = AccelerateDecelerateInterpolator()
            duration = 2000
        }
    }

    override fun onDraw(canvas: Canvas) {
        // The float drawRoundRect overload needs API 21. Older devices get square corners.
        if (Build.VERSION.SDK_INT >= 21) {
            canvas.drawRoundRect(0f, 0f, width.toFloat(), height.toFloat(), bgRadius, bgRadius, bgPaint)
        } else {
            canvas.drawRect(0f, 0f, width.toFloat(), height.toFloat(), bgPaint)
        }
        canvas.drawCircle(width.toFloat() / 2, height.toFloat() / 2, innerCircleRadius, innerCirclePaint)
        canvas.drawCircle(width.toFloat() / 2, height.toFloat() / 2, animator.animatedValue as Float, outerCirclePaint)
        // After the two runs end, isStarted is false again, so any later redraw starts another
        // pulse.
        if (!animator.isStarted) {
            animator.start()
        }
        // keep redrawing while the pulse animation runs
        if (animator.isRunning) {
            postInvalidateDelayed(20)
        }
        super.onDraw(canvas)
    }

}
