/*
 * Shows a draggable floating view over other apps for as long as the service lives. onCreate adds
 * the inflated view to the window manager using lazily built layout parameters, then installs a
 * touch listener, and onDestroy removes the view. The listener stores the press point and the
 * latest point in shared fields. Once the finger leaves a 30-pixel box around the press point,
 * each move recentres the view under the finger, and smaller movements are left unconsumed so the
 * view's own handling still sees them.
 */
package com.rendator.android.modules.zwc.countdown

import android.annotation.SuppressLint
import android.app.Service
import android.content.Context
import android.content.Intent
import android.graphics.PixelFormat
import android.os.IBinder
import android.view.Gravity
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.WindowManager
import com.rendator.android.R
import com.rendator.android.ui.widgt.CountdownView
import kotlin.math.abs

class CountdownService : Service() {
    override fun onBind(intent: Intent?): IBinder? {
        TODO("not implemented")
    }

    override fun onCreate() {
        super.onCreate()
        addCountdownView()
        initTouchListener()
    }


    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        return super.onStartCommand(intent, flags, startId)
    }

    private fun addCountdownView() {
        windowManager.addView(countdownView, params)
    }


    /**
     * These are raw screen coordinates, because the view itself moves during a drag and
     * view-relative coordinates would shift under the finger; down holds the press point and last
     * holds the most recent point.
     */
    private var downX: Float = 0F
    private var downY: Float = 0F
    private var lastX: Float = 0F
    private var lastY: Float = 0F


    @SuppressLint("ClickableViewAccessibility")
    private fun initTouchListener() {
        countdownView.setOnTouchListener { v, event ->
            when (event?.action) {
                MotionEvent.ACTION_DOWN -> {
                    downX = event.rawX
                    downY = event.rawY
                    lastX = event.rawX
                    lastY = event.rawY
                }
                MotionEvent.ACTION_MOVE -> {
                    lastX = event.rawX
                    lastY = event.rawY
                    // Example: a press at (100, 100) followed by a move to (120, 135) gives a
                    // distance of 35 on y, which is over 30, so it is a drag; with TOP|START
                    // gravity, x and y are offsets from the top-left corner, so subtracting half
                    // the measured size centres the view on the finger.
                    if (isMoved()) {
                        params.x = (event.rawX - countdownView.measuredWidth / 2).toInt()
                        params.y = (event.rawY - countdownView.measuredHeight / 2).toInt()
                        windowManager.updateViewLayout(countdownView, params)
                        return@setOnTouchListener true
                    }
                }
                MotionEvent.ACTION_UP -> {
                    // A drag consumes the release so it is not treated as a click
                    if (isMoved()) {
                        return@setOnTouchListener true
                    }
                }
            }

            // Presses, and movements still inside the tolerance box, return false so the view's
            // own listeners get the event.
            false
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        windowManager.removeView(countdownView)
    }

    /**
     * The check is made per axis with a strict comparison, so a move of exactly 30 pixels on both
     * axes still counts as a tap; it is recomputed on every event, so sliding back inside the box
     * makes it false again.
     */
    private fun isMoved(): Boolean {
        var distanceX = abs(downX - lastX)
        var distanceY = abs(downY - lastY)
        val TOLERANCE = 30
        return distanceX > TOLERANCE || distanceY > TOLERANCE
    }

    private val windowManager by lazy {
        getSystemService(Context.WINDOW_SERVICE) as WindowManager
    }

    /**
     * FLAG_NOT_FOCUSABLE leaves key input to the windows underneath, and WRAP_CONTENT sizes the
     * window to the view; x and y start at 0, so the view first appears in the top-left corner.
     */
    private val params by lazy {
        val params = WindowManager.LayoutParams()

        params.type = WindowManager.LayoutParams.TYPE_PHONE
        params.format = PixelFormat.TRANSLUCENT
        params.gravity = Gravity.TOP or Gravity.START

        params.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE

        params.width = WindowManager.LayoutParams.WRAP_CONTENT
        params.height = WindowManager.LayoutParams.WRAP_CONTENT
        params
    }

    /**
     * It is inflated with no parent, so only params decides its window layout; the cast throws if
     * the layout's root is not a CountdownView.
     */
    private val countdownView by lazy {
        LayoutInflater.from(this).inflate(R.layout.view_count_down, null) as CountdownView
    }
}
