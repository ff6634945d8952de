/*
 * Base dialog that positions its window from an anchor view. showAtLocation takes the anchor's
 * window coordinates, subtracts the status bar height when the host Activity is not fullscreen,
 * adds the caller's offset and shows the dialog pinned top-left. setWidth, setHeight and
 * setGravity edit the window attributes.
 */
package com.rendator.common.base

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.view.Gravity
import android.view.View
import android.view.WindowManager

import com.rendator.common.R
import com.rendator.common.utils.BarUtils

abstract class BaseDialog : Dialog {
    protected val mTag: String
    protected val mContext: Context
    constructor(context: Context) : this(context, R.style.defaultDialogTheme) {
    }
    constructor(context: Context, themeResId: Int) : super(context, themeResId) {
        this.mContext = context
        this.mTag = javaClass.canonicalName ?: "BaseDialog"
    }
    /**
     * view容器，定位
     */
    fun showAtLocation(
        contentView: View?,
        locationInParent: IntArray) {
        // If contentView is null, location stays (0, 0) and only locationInParent sets the
        // position.
        var location = intArrayOf(0, 0)

        contentView?.run {
            this.getLocationInWindow(location)

            if (mContext is Activity) {
                if (isHasStatusBar(mContext)) {
                    // Example: anchor at y=300 with a 72px status bar gives 228; an offset of [10,
                    // 20] then makes y=248.
                    location[1] -= BarUtils.getStatusBarHeight()
                }
            }
        }

        window?.let {
            // TOP|LEFT makes x and y offsets from the top-left corner.
            it.setGravity(Gravity.TOP or Gravity.LEFT)
            val layoutParams = it.attributes.apply {
                x = location[0] + locationInParent[0]
                y = location[1] + locationInParent[1]
            }

            // Attributes are assigned back so the window applies the changed values; setWidth and
            // setHeight do the same.
            it.attributes = layoutParams

            // The dialog is shown only when a window exists.
            show()
        }

    }

    fun setWidth(value: Int) {
        window?.let {
            val layoutParams = it.attributes
            layoutParams.width = value
            it.attributes = layoutParams
        }
    }

    fun setHeight(value: Int) {
        window?.let {
            val layoutParams = it.attributes
            layoutParams.height = value
            it.attributes = layoutParams
        }
    }

    fun setGravity(value: Int) {
        window?.let {
            it.setGravity(value)
        }
    }

    private fun isHasStatusBar(activity: Activity): Boolean {
        val window = activity.window
        val flag = window.attributes.flags and WindowManager.LayoutParams.FLAG_FULLSCREEN
        // True unless FLAG_FULLSCREEN is set on the activity's window.
        return !(flag == WindowManager.LayoutParams.FLAG_FULLSCREEN)
    }
}
