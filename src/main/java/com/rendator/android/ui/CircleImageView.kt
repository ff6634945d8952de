/*
 * Draws the image clipped to a circle or a rounded rectangle, with an optional stroked border, and
 * otherwise falls back to plain ImageView drawing. The constructor reads the shape type, border
 * colour, border width and corner radius from XML attributes, turning the dp defaults into pixels.
 * onDraw converts the drawable to a bitmap, wraps it in a cached BitmapShader and scales that
 * shader into the area inside the border. It then strokes the border and fills the shape with the
 * shader. Changes made through setType and setRectRoundRadius show up at the next onDraw.
 */
package com.rendator.android.ui

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapShader
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.RectF
import android.graphics.Shader
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.support.v7.widget.AppCompatImageView
import android.util.AttributeSet

import com.rendator.android.R

open class CircleImageView : AppCompatImageView {
    private val imagePaint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val borderPaint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val borderColor: Int
    private val borderWidth: Int
    private val borderRect = RectF()
    private val roundRect = RectF()
    private val shaderMatrix = Matrix()
    /**
     * The shader is rebuilt only when the bitmap returned for the drawable is a different object
     * from sourceBitmap.
     */
    private var shader: BitmapShader? = null
    private var sourceBitmap: Bitmap? = null
    // Set either as a property or through setType.
    var type: Int = 0
        /**
         * The JVM setter is renamed because the explicit setType(Int) below would otherwise have
         * the same JVM signature.
         */
        @JvmName("assignType") set
    private var rectRoundRadius: Int = 0

    constructor(context: Context, attrs: AttributeSet? = null) : super(context, attrs) {
        val a = context.obtainStyledAttributes(attrs, R.styleable.CircleImageView)
        type = a.getInt(R.styleable.CircleImageView_type, defaultType)
        borderColor = a.getColor(R.styleable.CircleImageView_border_color, defaultBorderColor)
        borderWidth = a.getDimensionPixelSize(R.styleable.CircleImageView_border_width, dpToPx(defaultBorderWidth))
        rectRoundRadius = a.getDimensionPixelSize(R.styleable.CircleImageView_rect_round_radius, dpToPx(defaultRectRoundRadius))
        a.recycle()
        if (scaleType == ScaleType.CENTER_INSIDE)//当设为CENTER_INSIDE，设理缩放模式设为CENTER_CROP
            scaleType = ScaleType.CENTER_CROP
    }

    override fun onDraw(canvas: Canvas) {
        // With no drawable, neither super.onDraw nor anything else is drawn.
        val d = drawable ?: return
        val source = getBitmapFromDrawable(d)
        if (source == null || type == TYPE_NONE) {
            super.onDraw(canvas)
            return
        }
        var bitmapWidth = width
        var bitmapHeight = height
        // A circle uses the shorter side, so it fits the view: a 200x120 view gives a 120x120
        // square.
        if (type == TYPE_CIRCLE) {
            bitmapWidth = bitmapWidth.coerceAtMost(bitmapHeight)
            bitmapHeight = bitmapWidth
        }
        val bitmapRadius = bitmapWidth / 2f
        // The inner image radius is outside minus border: 120 wide with border 4 gives
        // bitmapRadius 60 and radius 56.
        val radius = bitmapRadius - borderWidth
        val borderHalfWidth = borderWidth.div(2f)
        if (shader == null || source != sourceBitmap) {
            sourceBitmap = source
            shader = BitmapShader(source, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP)
        }
        // Each axis is scaled separately to fill the inner area, so the aspect ratio is not kept:
        // inner 112 over a 224-wide bitmap gives 0.5.
        val scaleX = (bitmapWidth - borderWidth * 2f) / source.width
        val scaleY = (bitmapHeight - borderWidth * 2f) / source.height
        if (shader != null) {
            shaderMatrix.setScale(scaleX, scaleY)
            shader!!.setLocalMatrix(shaderMatrix)
        }
        imagePaint.shader = shader
        borderPaint.style = Paint.Style.STROKE
        borderPaint.strokeWidth = borderWidth.toFloat()
        // A zero-width border is painted transparent.
        borderPaint.color = if (borderWidth > 0) borderColor else Color.TRANSPARENT
        if (type == TYPE_CIRCLE) {
            // A stroke is centred on its path, so radius plus half the width puts the outer edge
            // at bitmapRadius: 56+2=58, and the stroke covers 56 to 60.
            canvas.drawCircle(bitmapRadius, bitmapRadius, radius + borderHalfWidth, borderPaint)
            // Translating makes the shader origin the inner area's top-left, so the image circle
            // is centred at (radius, radius).
            canvas.translate(borderWidth.toFloat(), borderWidth.toFloat())
            canvas.drawCircle(radius, radius, radius, imagePaint)
        } else if (type == TYPE_ROUND_RECT) {
            // The border rect is inset by half the stroke so the stroke stays inside the view.
            borderRect.set(borderHalfWidth, borderHalfWidth, bitmapWidth - borderHalfWidth, bitmapHeight - borderHalfWidth)
            roundRect.set(0f, 0f, bitmapWidth - borderWidth * 2f, bitmapHeight - borderWidth * 2f)
            // Corner radii shrink by half and by the full border width, clamped at 0, so the
            // corners line up: radius 18 with border 4 gives 16 for the border and 14 for the
            // image.
            val borderRoundRectRadius = if (rectRoundRadius - borderHalfWidth > 0) rectRoundRadius - borderHalfWidth else 0f
            var imageRoundRectRadius = 0f
            if (rectRoundRadius - borderWidth > 0)
                imageRoundRectRadius += rectRoundRadius - borderWidth
            canvas.drawRoundRect(borderRect, borderRoundRectRadius, borderRoundRectRadius, borderPaint)
            canvas.translate(borderWidth.toFloat(), borderWidth.toFloat())
            canvas.drawRoundRect(roundRect, imageRoundRectRadius, imageRoundRectRadius, imagePaint)
        }

    }

    /**
     * dp转px
     */
    private fun dpToPx(dpVal: Int): Int {
        // Rounds to the nearest pixel: 6dp at density 3 gives 18.5, which becomes 18.
        return (resources.displayMetrics.density * dpVal + 0.5f).toInt()
    }

    /**
     * Returns the bitmap behind a BitmapDrawable, or builds a solid-colour bitmap for a
     * ColorDrawable.
     */
    private fun getBitmapFromDrawable(drawable: Drawable): Bitmap? {
        if (drawable is BitmapDrawable) {
            return drawable.bitmap
        } else if (drawable is ColorDrawable) {
            // Sized from the drawable's bounds; Bitmap.createBitmap rejects a width or height of
            // zero.
            val width = (drawable.bounds.right - drawable.bounds.left)
            val height = (drawable.bounds.bottom - drawable.bounds.top)
            val color = drawable.color
            val a = Color.alpha(color)
            val r = Color.red(color)
            val g = Color.green(color)
            val b = Color.blue(color)
            val bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
            val canvas = Canvas(bitmap)
            canvas.drawARGB(a, r, g, b)
            return bitmap
        }
        // Any other drawable type yields null, which makes onDraw use normal ImageView drawing.
        return null
    }


    companion object {

        /**
         * Type codes compared in onDraw; a type other than these three passes the NONE check but
         * draws nothing.
         */
        private val TYPE_NONE = 0
        /**
         * 圆形
         */
        private var TYPE_CIRCLE = 1
        /**
         * 圆角矩形
         */
        var TYPE_ROUND_RECT = 2
        /**
         * 默认边框颜色
         */
        private val defaultBorderColor = Color.TRANSPARENT
        /**
         * 默认边框宽度
         */
        private val defaultBorderWidth = 0

        /**
         * 圆角矩形默认圆角半径
         */
        private var defaultRectRoundRadius = 6
        /**
         * 默认类型
         */
        private val defaultType = TYPE_NONE
        /**
         * Read-only public access to the rounded-rectangle code.
         */
        val typeRoundRect: Int
            get() = TYPE_ROUND_RECT
    }

    /**
     * Takes effect at the next onDraw.
     */
    fun setType(type: Int) {
        this.type = type
    }

    fun setRectRoundRadius(mRectRoundRadius: Int) {
        this.rectRoundRadius = mRectRoundRadius
    }
}
