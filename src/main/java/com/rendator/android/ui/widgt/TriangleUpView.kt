/*
 * Draws an upward-pointing triangle, filled with the theme color, that spans the view's full
 * bounds.
 */
package com.rendator.android.ui.widgt

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Path
import android.support.v4.content.ContextCompat
import android.util.AttributeSet
import android.view.View

import com.rendator.android.R

/**
 * 绘制三角形
 */
class TriangleUpView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : View(context, attrs, defStyleAttr)
{
    val paint: Paint = Paint()
    val path: Path = Path()

    init
    {
        initPaint()
    }

    private fun initPaint()
    {
        paint.apply {
            color = ContextCompat.getColor(context, R.color.colorTheme)
            isAntiAlias = true
        }
    }

    override fun onDraw(canvas: Canvas?)
    {
        super.onDraw(canvas)
        // The path is reused across frames, so it is cleared first. The apex sits at the top
        // center and the base runs along the bottom edge; for example, a 20×10 view gives the
        // points (0,10), (10,0) and (20,10).
        path.reset()
        path.moveTo(0f, height.toFloat())
        path.lineTo(width / 2.toFloat(), 0f)
        path.lineTo(width.toFloat(), height.toFloat())
        path.close()
        canvas?.drawPath(path, paint)
    }
}
