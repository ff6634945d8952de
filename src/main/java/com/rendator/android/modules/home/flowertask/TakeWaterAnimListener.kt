/*
 * Disables a collected water view when its fly-away animation starts and hides it with GONE when
 * the animation ends.
 */
package com.rendator.android.modules.home.flowertask

import android.view.View
import android.view.animation.Animation

class TakeWaterAnimListener(private val view : View): Animation.AnimationListener{
    override fun onAnimationRepeat(animation: Animation?) {

    }

    override fun onAnimationEnd(animation: Animation?) {
        view.visibility = View.GONE
    }

    override fun onAnimationStart(animation: Animation?) {
        view.isEnabled = false
    }

}
