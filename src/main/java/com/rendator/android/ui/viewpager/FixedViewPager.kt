package com.rendator.android.ui.viewpager

import android.content.Context
import android.support.v4.view.ViewPager
import android.util.AttributeSet
import android.view.MotionEvent

/**
 * A ViewPager that drops the "pointerIndex out of range" IllegalArgumentException the support
 * ViewPager can throw on multi-touch, treating that event as not handled. Swiping can be turned
 * off with setEnableSlide(false).
 */
class FixedViewPager @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : ViewPager(context, attrs) {

    private var enableSlide = true

    fun setEnableSlide(enable: Boolean) {
        enableSlide = enable
    }

    override fun onInterceptTouchEvent(ev: MotionEvent?): Boolean {
        if (!enableSlide) return false
        return try {
            super.onInterceptTouchEvent(ev)
        } catch (e: IllegalArgumentException) {
            false
        }
    }

    override fun onTouchEvent(ev: MotionEvent?): Boolean {
        if (!enableSlide) return false
        return try {
            super.onTouchEvent(ev)
        } catch (e: IllegalArgumentException) {
            false
        }
    }
}
