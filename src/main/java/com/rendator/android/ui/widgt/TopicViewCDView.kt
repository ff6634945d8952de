/*
 * A fixed-size floating badge that draws a countdown bitmap with a green progress ring and a
 * rounded caption strip. The user can drag it around a FrameLayout parent or tap it to open the
 * reading-record web page, or the login screen when logged out. The constructor derives every
 * drawing position from the bitmap's size once. onDraw maps the countdown's tick to the ring's
 * sweep, using lastTick so the ring does not run backwards between frames. onTouchEvent moves the
 * view by rewriting its layout margins and treats a gesture with under 5 px of total movement as a
 * tap.
 */
package com.rendator.android.ui.widgt

import android.content.Context
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.widget.FrameLayout

import com.rendator.android.R
import com.rendator.common.utils.ScreenUtils
import com.rendator.support.constants.BaseApiConstant
import com.rendator.support.data.DataCenter
import com.rendator.support.thirdparty.arouter.ARouterAgent
import com.rendator.support.utils.SupportActivityUtils

import org.jetbrains.anko.dip

import kotlin.math.abs

/**
 * @Description: 话题读取收益倒计时
 */
class TopicViewCDView : View
{

    constructor(context: Context) : this(context, null)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)
    {
        // Secondary constructor bodies run after every property initializer, so the bitmaps and
        // paints declared further down already exist here.
        val widthWithPadding = centerBitmap.width.toFloat()
        val heightWithPadding = centerBitmap.height.toFloat()
        centerX = widthWithPadding / 2
        centerY = heightWithPadding / 2
        // 默认圆环半径为边界框宽度的80%
        radius = ((centerX + centerY) / 2) * 0.8f

        // 设置默认画笔参数
        arcPaint.apply {
            isAntiAlias = true
            style = Paint.Style.STROKE
            strokeCap = Paint.Cap.ROUND
            strokeWidth = radius / 6
        }

        textPaint.apply {
            color = Color.WHITE
            textAlign = Paint.Align.LEFT
            textSize = context.dip(10).toFloat()
        }

        backgroundPaint.apply {
            color = overlayColor
            isAntiAlias = true
            style = Paint.Style.FILL
        }

        countPaint.apply {
            color = Color.WHITE
            textSize = context.dip(10).toFloat()
            textAlign = Paint.Align.LEFT
        }

        // 设置文字起始位置，要居中显示
        textX = centerX
        textY = centerY
        // 设置圆环的边界框偏移量
        val widthTotal = context.dip(66)
        // Centers the bitmap horizontally within the 66 dp width; the same offset shifts the ring
        // so it stays around the bitmap.
        bitmapOffsetX = (widthTotal - centerBitmap.width) / 2.0f

        // 设置圆环的边界框
        arcRect = RectF(
                centerX - radius + bitmapOffsetX,
                centerY - radius,
                centerX + radius + bitmapOffsetX,
                centerY + radius
        )

        // A bottom strip from 54 to 72 dp across the full width, drawn as the translucent caption
        // background.
        buttonRect = RectF(0f, context.dip(54).toFloat(), context.dip(66).toFloat(), context.dip(72).toFloat())

        setOnClickListener {
            openReadRecord()
        }

        screenWidth = ScreenUtils.getScreenWidth()
        screenHeight = ScreenUtils.getScreenHeight()
    }

    override fun onMeasure(
            widthMeasureSpec: Int,
            heightMeasureSpec: Int,
    )
    {
        // Always 66×72 dp, whatever the parent offers.
        setMeasuredDimension(context.dip(66), context.dip(72))
    }

    override fun onDraw(canvas: Canvas?)
    {
        super.onDraw(canvas)

        // Shifts the countdown time back by 3 and wraps the result into 0..39; for example, time 3
        // gives tick 0 and time 1 gives 38.
        var tick = countdown.time - 3
        if (tick < 0) tick += cycleLength

        if (showIncrement) {
            canvas?.drawBitmap(countBitmap, bitmapOffsetX, 0f, arcPaint)
            canvas?.drawText("+${countdown.count}", textX - 20 + bitmapOffsetX, textY + 30, countPaint)
            // One-shot: the next frame goes back to the center bitmap unless showIncrement is set
            // again.
            showIncrement = false
        } else {
            canvas?.drawBitmap(centerBitmap, bitmapOffsetX, 0f, arcPaint)
        }

        // 设置圆环颜色
        arcPaint.color = greenColor
        // 40 ticks make a full turn, 9° each, e.g. tick 10 gives 90°. The arc holds lastTick's
        // angle rather than moving backwards. It resets at tick 0, when tick advances, or on a wrap
        // (lastTick above 35 and tick below 5).
        val angle = if (tick != 0 && tick <= lastTick && (lastTick <= 35 || tick >= 5)) {
            lastTick * (360f / cycleLength) % 360
        } else {
            lastTick = tick
            tick * (360f / cycleLength) % 360
        }

        // Starts at 12 o'clock and sweeps clockwise. With useCenter false, only the ring is
        // stroked.
        canvas?.drawArc(arcRect, -90f, angle, false, arcPaint)

        // 遮罩
        canvas?.drawRoundRect(buttonRect, context.dip(10).toFloat(), context.dip(10).toFloat(), backgroundPaint)

        // 文字
        canvas?.drawText("阅读收益>", context.dip(10).toFloat(), context.dip(66).toFloat(), textPaint)
    }

    private val arcPaint: Paint = Paint()
    private val textPaint: Paint = Paint()
    private val countPaint: Paint = Paint()
    private val backgroundPaint: Paint = Paint()

    private val centerBitmap = BitmapFactory.decodeResource(resources, R.drawable.ic_countdown_center)

    private val countBitmap = BitmapFactory.decodeResource(resources, R.drawable.ic_countdown_count)

    // 定值
    private val paleYellowColor = Color.parseColor("#FFF3BD")
    private val greenColor = Color.parseColor("#2BBE76")
    private val overlayColor = Color.parseColor("#99000000")
    private val cycleLength = 40

    private var steps = 8

    private val countdown by lazy { Countdown(3, 0) }

    private var centerX = 0f
    private var centerY = 0f
    private var radius = 0f
    private var textX = 0f
    private var textY = 0f
    private var bitmapOffsetX = 0f
    private var arcRect: RectF = RectF()
    private var buttonRect = RectF()
    private var showIncrement = false
    // The last tick the arc advanced to; onDraw decides when it is replaced.
    private var lastTick = 0

    private var startX = 0
    private var startY = 0
    private var dragDistance = 0

    // Assigned once in the constructor and used as the drag bounds.
    private val screenWidth: Int
    private val screenHeight: Int

    private fun openReadRecord()
    {
        if (DataCenter.isLogin()) {
            val url = BaseApiConstant.HOST_WEB_URL + "/activity/share-money/read-record"
            ARouterAgent.build("/app/webview_index").withString("url", url).navigation()
        } else {
            SupportActivityUtils.startLoginActivity()
        }
    }

    // Consumes ACTION_DOWN so the rest of the gesture is delivered here; other actions return
    // false.
    override fun onTouchEvent(event: MotionEvent?): Boolean
    {
        val x = event?.x?.toInt() ?: 0
        val y = event?.y?.toInt() ?: 0
        when (event?.action) {
            MotionEvent.ACTION_DOWN -> {
                startX = x
                startY = y
                dragDistance = 0
                return true
            }
            MotionEvent.ACTION_MOVE -> {
                // startX and startY are not updated. The view moves with the finger, so later
                // coordinates, being relative to the view, stay near the original grab point, and
                // each delta is the movement since the last reposition.
                val deltaX = x - startX
                val deltaY = y - startY
                // Requires a FrameLayout parent; any other LayoutParams type makes this cast
                // throw.
                val layoutParams = layoutParams as FrameLayout.LayoutParams
                var newX = layoutParams.leftMargin + deltaX
                var newY = layoutParams.topMargin + deltaY

                // 在边界显示一半
                val halfImageWidth = context.dip(33)
                // The view may leave the screen by at most half its size on each side, and a step
                // that would go further outward keeps the old margin. For example, with
                // halfImageWidth 99 px, leftMargin -90 and deltaX -20 give -110, so the margin
                // stays -90.
                if (newX < -halfImageWidth && deltaX < 0) {
                    // 拖动到左边界
                    newX = layoutParams.leftMargin
                }
                if (newX > screenWidth - halfImageWidth && deltaX > 0) {
                    // 拖动到右边界
                    newX = layoutParams.leftMargin
                }

                val halfImageHeight = context.dip(36)
                if (newY < -halfImageHeight && deltaY < 0) {
                    // 拖动到上边界
                    newY = layoutParams.topMargin
                }
                if (newY > screenHeight - halfImageHeight && deltaY > 0) {
                    // 拖动到下边界
                    newY = layoutParams.topMargin
                }

                layoutParams.leftMargin = newX
                layoutParams.topMargin = newY
                setLayoutParams(layoutParams)

                // Total Manhattan movement of the gesture, checked on ACTION_UP.
                dragDistance += abs(deltaX)
                dragDistance += abs(deltaY)
            }
            MotionEvent.ACTION_UP -> {
                // Under 5 px of total travel counts as a tap.
                if (dragDistance < 5) {
                    openReadRecord()
                }
                dragDistance = 0
            }
        }
        return false
    }

    // Value holder whose equality and hash use both time and count.
    class Countdown(val time: Int, val count: Int)
    {
        override fun equals(other: Any?): Boolean
        {
            if (this === other) return true
            if (other !is Countdown) return false

            if (time != other.time) return false
            if (count != other.count) return false

            return true
        }

        override fun hashCode(): Int
        {
            var result = time
            result = 31 * result + count
            return result
        }

        override fun toString(): String
        {
            return "Countdown(time=$time, count=$count)"
        }
    }

    companion object
    {
        private var defaultCountdown = 3
    }
}
