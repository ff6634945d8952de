/*
 * Draws its image clipped to a rectangle whose four corners each have their own radius. The radii
 * come from XML attributes, with a shared radius used for any corner that isn't set. Construction
 * reads and resolves the radii, and onLayout records the view size. onDraw turns the drawable into
 * a bitmap, wraps it in a cached shader and fills a path built from those size and radius fields.
 * Drawables that are neither bitmaps nor solid colors are drawn the normal ImageView way.
 */
package com.rendator.common.view

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapShader
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.graphics.Shader
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.os.Build
import android.support.v7.widget.AppCompatImageView
import android.util.AttributeSet
import com.rendator.common.R

/******************************************
 * 类描述:自定义任意角圆角的ImageView,请勿加padding,
 * 否则圆角效果不好弄
 */
open class RoundCornerImageView : AppCompatImageView {
    /**
     * Shared radius in pixels. In init, any corner whose own attribute is 0 or absent takes this
     * value.
     */
    private var radius: Int = 0 //全部角圆角
    private var leftTopRadius: Int = 0
    private var rightTopRadius: Int = 0
    private var rightBottomRadius: Int = 0
    private var leftBottomRadius: Int = 0
    private var defaultRadius: Int = 0
    private var mRawBitmap: Bitmap? = null
    private var mShader: BitmapShader? = null
    /**
     * Last laid-out size in pixels. onDraw builds the corner path from these fields.
     */
    private var viewWidth: Float = 0.toFloat()
    private var viewHeight: Float = 0.toFloat()
    private val mPaintBitmap = Paint(Paint.ANTI_ALIAS_FLAG)
    /**
     * Reused and reset on every draw, so onDraw doesn't create a new Path each time.
     */
    var path: Path = Path()

    constructor(context: Context) : this(context, null) {
        init(context, null)
    }

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0) {
        init(context, attrs)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(context, attrs, defStyle) {
        init(context, attrs)
    }

    private fun init(context: Context, attrs: AttributeSet?) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR2) {
            setLayerType(AppCompatImageView.LAYER_TYPE_SOFTWARE, null)
        }
        val typedArray = context.obtainStyledAttributes(attrs, R.styleable.RoundCornerImageView)
        radius = typedArray.getDimensionPixelSize(R.styleable.RoundCornerImageView_round_radius, dip2px(defaultRadius))
        leftTopRadius = typedArray.getDimensionPixelSize(R.styleable.RoundCornerImageView_left_top_radius, dip2px(defaultRadius))
        rightTopRadius = typedArray.getDimensionPixelSize(R.styleable.RoundCornerImageView_right_top_radius, dip2px(defaultRadius))
        rightBottomRadius = typedArray.getDimensionPixelSize(R.styleable.RoundCornerImageView_right_bottom_radius, dip2px(defaultRadius))
        leftBottomRadius = typedArray.getDimensionPixelSize(R.styleable.RoundCornerImageView_left_bottom_radius, dip2px(defaultRadius))
        // A corner equal to defaultRadius was not set and inherits radius. That value is 0, since
        // dip2px(0) gives 0.5, which truncates to 0. For example, round_radius 8px with only
        // right_top_radius 3px gives corners 8, 3, 8 and 8.
        if (defaultRadius == leftTopRadius) {
            leftTopRadius = radius
        }
        if (defaultRadius == rightTopRadius) {
            rightTopRadius = radius
        }
        if (defaultRadius == rightBottomRadius) {
            rightBottomRadius = radius
        }
        if (defaultRadius == leftBottomRadius) {
            leftBottomRadius = radius
        }
        path = Path()
        typedArray.recycle()
    }

    private fun dip2px(dpValue: Int): Int {
        val scale = resources.displayMetrics.density
        // Adding 0.5 before truncating rounds to the nearest pixel: 3dp at density 1.5 is 4.5,
        // plus 0.5 is 5.0, so 5.
        return (dpValue * scale + 0.5f).toInt()
    }

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)
        viewWidth = width.toFloat()
        viewHeight = height.toFloat()
    }

    override fun onDraw(canvas: Canvas) {
        // Without a drawable nothing is drawn, not even the default ImageView drawing.
        if (drawable == null) {
            return
        }
        val drawable = drawable
        val bitmap = getBitmap(drawable)

        if (null == bitmap) {
            super.onDraw(canvas)
        } else {
            val topY = 0
            val leftX = 0

            // Smallest size that fits the larger corner on each side. For example, leftTop 10,
            // leftBottom 20, rightTop 5 and rightBottom 0 need at least 25px of width. If the view
            // is smaller than this, nothing is drawn.
            val width = Math.max(leftTopRadius, leftBottomRadius) + Math.max(rightTopRadius, rightBottomRadius)
            val height = Math.max(leftTopRadius, rightTopRadius) + Math.max(leftBottomRadius, rightBottomRadius)


            // The shader is rebuilt only when the bitmap object changes. A ColorDrawable yields a
            // new bitmap on every call, so it gets a new shader on every draw.
            if (mShader == null || bitmap != mRawBitmap) {
                mRawBitmap = bitmap
                // No local matrix is set. The bitmap is painted at its own pixel size from the
                // top-left, and CLAMP repeats its edge pixels past its right and bottom.
                mShader = BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP)
            }
            mPaintBitmap.setShader(mShader)
            if (viewWidth >= width && viewHeight >= height) {
                path.reset()
                // The path runs clockwise from the top edge. Each corner is a quadratic curve
                // whose control point is the view's corner. topY and leftX are both 0, the top and
                // left edges.
                path.moveTo(leftTopRadius.toFloat(), topY.toFloat())
                path.lineTo(viewWidth - rightTopRadius.toFloat(), topY.toFloat())
                /*以控制点和终点绘制 第一个参数是控制点的x坐标 第二个参数是控制点的y坐标 第三个参数是终点的坐标*/
                path.quadTo(viewWidth, topY.toFloat(), viewWidth, rightTopRadius.toFloat())
                path.lineTo(viewWidth, viewHeight - rightBottomRadius)
                path.quadTo(viewWidth, viewHeight, viewWidth - rightBottomRadius, viewHeight)
                path.lineTo(leftBottomRadius.toFloat(), viewHeight)
                path.quadTo(leftX.toFloat(), viewHeight, leftX.toFloat(), viewHeight - leftBottomRadius)
                path.lineTo(leftX.toFloat(), leftTopRadius.toFloat())
                path.quadTo(leftX.toFloat(), topY.toFloat(), leftTopRadius.toFloat(), topY.toFloat())
                canvas.drawPath(path, mPaintBitmap)
            }
        }

    }

    /**
     * Returns the bitmap behind a BitmapDrawable. For a ColorDrawable it paints a new ARGB_8888
     * bitmap, the size of the drawable's bounds, filled with its color. Any other drawable type
     * gives null, which makes onDraw use the default drawing.
     */
    private fun getBitmap(drawable: Drawable): Bitmap? {
        if (drawable is BitmapDrawable) {
            return drawable.bitmap
        } else if (drawable is ColorDrawable) {
            val width = drawable.bounds.right - drawable.bounds.left
            val height = drawable.bounds.bottom - drawable.bounds.top
            val color = drawable.color
            val a = Color.alpha(color)
            val r = Color.red(color)
            val g = Color.green(color)
            val b = Color.blue(color)
            val bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
            val canvas = Canvas(bitmap)
            canvas.drawARGB(a, r, g, b)
            return bitmap
        } else {
            return null
        }
    }

    /**
     * Stores only the shared radius. The per-corner radii used by onDraw were resolved in init and
     * are not changed here.
     */
    fun setRoundRadius(radius: Int) {
        this.radius = radius
    }
}
