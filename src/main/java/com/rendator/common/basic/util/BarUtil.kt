/*
 * Returns system bar sizes in pixels, read from the app theme and the platform's dimen resources.
 * getNavigationHeight asks navigationBarExist first and returns 0 unless the real display is
 * larger than the usable area.
 */
package com.rendator.common.basic.util

import android.app.Activity
import android.os.Build
import android.util.DisplayMetrics
import android.util.TypedValue
import android.view.Display
import android.view.WindowManager

object BarUtil {
    fun getActionBarHeight(): Int {
        var tv = TypedValue()
        // Returns 0 when the theme does not resolve actionBarSize.
        return if (Utils.getApp().theme.resolveAttribute(android.R.attr.actionBarSize, tv, true))
            TypedValue.complexToDimensionPixelSize(tv.data, Utils.getApp().resources.displayMetrics)
        else 0
    }

    fun navigationBarExist(activity: Activity?): Boolean {
        val windowManager: WindowManager? = activity?.windowManager
        val display :Display? = windowManager?.defaultDisplay // 为获取屏幕宽、高

        val realDisplayMetrics: DisplayMetrics = DisplayMetrics()

        // Below API 17, or with a null activity, the real metrics stay at 0, so the check below
        // gives false.
        if (Build.VERSION.SDK_INT >= 17 && display != null) {
            display.getRealMetrics(realDisplayMetrics)
        }

        // 获取屏幕的实际宽高
        val realHeight: Int = realDisplayMetrics.heightPixels
        val realWidth: Int = realDisplayMetrics.widthPixels

        // 获取屏幕可显示区域的宽高
        val displayMetrics: DisplayMetrics = DisplayMetrics()
        display?.getMetrics(displayMetrics)

        val displayHeight: Int = displayMetrics.heightPixels
        val displayWidth: Int = displayMetrics.widthPixels

        // Example: real height 2340 with a usable height of 2214 gives 126 > 0, so the bar is
        // reported. A gap in either dimension counts.
        return realWidth - displayWidth > 0 || realHeight - displayHeight > 0
    }

    /**
     * 沉浸栏高度
     */
    fun getStatusBarHeight(): Int {
        val resources = Utils.getApp().resources
        // If the identifier is not found, getIdentifier returns 0 and getDimensionPixelSize throws
        // Resources.NotFoundException.
        return resources.getDimensionPixelSize(resources.getIdentifier("status_bar_height", "dimen", "android"))
    }

    fun getNavigationHeight(activity: Activity?): Int {
        return if (!navigationBarExist(activity)) 0 else {
            val resourceId = Utils.getApp().resources.getIdentifier("navigation_bar_height", "dimen", "android")
            Utils.getApp().resources.getDimensionPixelSize(resourceId)
        }
    }
}
