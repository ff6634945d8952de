/*
 * Draws its image as a circle or a rounded rectangle with an optional stroked border, chosen by a
 * type attribute; type 0 keeps the normal ImageView drawing. Construction reads the type, the
 * border color and width, and the corner radius from XML. onDraw converts the drawable to a bitmap
 * and scales a cached shader to the area inside the border. It then strokes the border, shifts the
 * canvas by the border width and fills the inner shape. setType and setRectRoundRadius change
 * values that are read on the next draw.
 */
package com.rendator.common.view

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
import android.widget.ImageView
import com.rendator.common.R

/**
 * SupportCircleImageView
 * 圆形 / 圆角矩形 ImageView，支持边框
 */
open class SupportCircleImageView(
    context: Context,
    attrs: AttributeSet? = null
) : AppCompatImageView(context, attrs) {

    private val mPaintBitmap = Paint(Paint.ANTI_ALIAS_FLAG)
    private val mPaintBorder = Paint(Paint.ANTI_ALIAS_FLAG)
    private val mRectBorder = RectF()
    private val mRectBitmap = RectF()
    private val mMatrix = Matrix()

    private var mRawBitmap: Bitmap? = null
    private var mShader: BitmapShader? = null
    private var mType: Int = 0
    private val mBorderColor: Int
    private val mBorderWidth: Int
    private var mRectRoundRadius = 0

    companion object {

        /**
         * Shape codes read from the type attribute and compared with mType in onDraw.
         */
        val TYPE_NONE = 0;
        var TYPE_CIRCLE = 1
            private set
        var TYPE_ROUNDED_RECT = 2
            private set

        /**
         * 默认形状
         */
        private val DEFAULT_TYPE = TYPE_NONE

        /**
         * 默认边框颜色
         */
        private const val DEFAULT_BORDER_COLOR = 0

        /**
         * 默认边框大小
         */
        private const val DEFAULT_BORDER_WIDTH = 0

        /**
         * Corner radius in dp, used when rectRoundRadius is not set; it is converted to pixels
         * through dip2px.
         */
        private var DEFAULT_RECT_ROUND_RADIUS = 6
    }

    init {
        val ta = context.obtainStyledAttributes(attrs, R.styleable.SupportCircleImageView)
        mType = ta.getInt(R.styleable.SupportCircleImageView_type, DEFAULT_TYPE)
        // The default color 0 is fully transparent.
        mBorderColor =
            ta.getColor(R.styleable.SupportCircleImageView_borderColor, DEFAULT_BORDER_COLOR)
        mBorderWidth = ta.getDimensionPixelSize(
            R.styleable.SupportCircleImageView_borderWidth,
            dip2px(DEFAULT_BORDER_WIDTH)
        )
        mRectRoundRadius = ta.getDimensionPixelSize(
            R.styleable.SupportCircleImageView_rectRoundRadius,
            dip2px(
                DEFAULT_RECT_ROUND_RADIUS
            )
        )
        ta.recycle()

        // 设置 ScaleType
        if (scaleType == ImageView.ScaleType.CENTER_INSIDE) {
            // The scale type only matters when onDraw falls back to super.onDraw, because the
            // shaped drawing uses its own matrix.
            scaleType = ImageView.ScaleType.CENTER_CROP
        }
    }

    override fun onDraw(canvas: Canvas) {
        if (drawable == null) {
            return
        }
        val bitmap = drawable.getBitmap()

        if (bitmap == null || mType == TYPE_NONE) {
            super.onDraw(canvas)
            return
        }

        val width = width
        val height = height
        var rectWidth: Float = width.toFloat()
        var rectHeight: Float = height.toFloat()
        if (mType == TYPE_CIRCLE) {
            // A circle uses the square of the shorter side, anchored at the top-left: a 100x80
            // view draws in its left 80x80.
            rectWidth = Math.min(width, height).toFloat()
            rectHeight = Math.min(width, height).toFloat()
        }

        // Half the border width. A stroke is centered on its path, so insetting the path by x
        // keeps the whole border inside the view.
        val x = mBorderWidth / 2.0f
        // Size left inside the border on both sides. For the 100x80 circle with a 4px border, x is
        // 2, diameter is 72 and r is 36.
        val diameter = rectWidth - 2 * mBorderWidth
        val r = diameter / 2.0f

        // The shader is rebuilt only when the bitmap object changes. A ColorDrawable produces a
        // new bitmap on each draw.
        if (mShader == null || bitmap != mRawBitmap) {
            mRawBitmap = bitmap
            mShader = BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP)
        }
        // 设置图像
        if (mShader != null) {
            // Each axis is scaled separately so the bitmap exactly fills the inner area. A 144x72
            // bitmap in a 72x72 area gets scales 0.5 and 1, which changes its aspect ratio.
            val scaleX = (rectWidth - 2 * mBorderWidth) / bitmap.width
            val scaleY = (rectHeight - 2 * mBorderWidth) / bitmap.height
            mMatrix.setScale(scaleX, scaleY)
            mShader!!.setLocalMatrix(mMatrix)
        }
        mPaintBitmap.shader = mShader

        // 设置边框
        mPaintBorder.style = Paint.Style.STROKE
        mPaintBorder.strokeWidth = mBorderWidth.toFloat()
        // An Android stroke width of 0 draws a one-pixel hairline, so a zero-width border is made
        // transparent to draw nothing.
        mPaintBorder.color = if (mBorderWidth > 0) mBorderColor else Color.TRANSPARENT
        if (mType == TYPE_CIRCLE) {
            val center = rectWidth / 2.0f
            // In the example the border circle has center 40 and radius 38, so the 4px stroke
            // covers radii 36 to 40.
            canvas.drawCircle(center, center, center - x, mPaintBorder)
            // Moves the origin past the border, so the image circle at (36,36) lands at (40,40) in
            // view coordinates, just inside the stroke.
            canvas.translate(mBorderWidth.toFloat(), mBorderWidth.toFloat())
            canvas.drawCircle(r, r, r, mPaintBitmap)
        } else if (mType == TYPE_ROUNDED_RECT) {
            mRectBorder.set(x, x, rectWidth - x, rectHeight - x)
            mRectBitmap.set(0f, 0f, diameter, rectHeight - 2 * mBorderWidth)
            // Both radii shrink so the curves stay concentric. rectRoundRadius 12 with border 4
            // gives a border path radius of 10 and an image radius of 8. Each radius becomes 0
            // when the border is wide enough to make it negative.
            var borderRadius = mRectRoundRadius - x
            var bitmapRadius = 0f
            if (borderRadius <= 0f) {
                borderRadius = 0f
            }
            if ((mRectRoundRadius - mBorderWidth).toFloat() > 0f) {
                bitmapRadius += mRectRoundRadius - mBorderWidth
            }
            canvas.drawRoundRect(mRectBorder, borderRadius, borderRadius, mPaintBorder)
            canvas.translate(mBorderWidth.toFloat(), mBorderWidth.toFloat())
            canvas.drawRoundRect(mRectBitmap, bitmapRadius, bitmapRadius, mPaintBitmap)
        }
    }

    private fun dip2px(dpValue: Int): Int {
        val scale = resources.displayMetrics.density
        return (dpValue * scale + 0.5f).toInt()
    }

    /**
     * Returns a BitmapDrawable's bitmap, or a new ARGB_8888 bitmap filled with a ColorDrawable's
     * color at the size of its bounds. Any other drawable type gives null.
     */
    private fun Drawable.getBitmap(): Bitmap? {
        return when (this) {
            is BitmapDrawable -> this.bitmap
            is ColorDrawable -> {
                val width = this.bounds.right - this.bounds.left
                val height = this.bounds.bottom - this.bounds.top
                val color = this.color
                val a = Color.alpha(color)
                val r = Color.red(color)
                val g = Color.green(color)
                val b = Color.blue(color)
                val bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
                val canvas = Canvas(bitmap)
                canvas.drawARGB(a, r, g, b)
                bitmap
            }
            else -> null
        }
    }

    /**
     * Stores the shape code for the next draw; this method does not itself request a redraw.
     */
    fun setType(type: Int) {
        mType = type
    }

    /**
     * Value in pixels, read on the next draw; no redraw is requested here.
     */
    fun setRectRoundRadius(rectRoundRadius: Int) {
        mRectRoundRadius = rectRoundRadius
    }
}
