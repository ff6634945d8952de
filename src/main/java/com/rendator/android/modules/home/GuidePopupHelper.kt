/*
 * Builds and positions guide popups anchored to a view. The forward guide appears at most once,
 * guarded by a stored flag, and closes itself after three seconds. The reward guide needs a
 * logged-in user and closes when its image is tapped, after the caller's listener runs. Both defer
 * showing through anchor.post to PopupShowRunnable, which measures the content and centres it
 * horizontally below or above the anchor.
 */
package com.rendator.android.modules.home

import android.graphics.drawable.ColorDrawable
import android.support.v4.content.ContextCompat
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.PopupWindow
import com.rendator.android.R
import com.rendator.common.utils.SPUtils
import com.rendator.support.data.DataCenter

/**
 * 引导提示，封装PopupWindow的创建和显示
 */
object GuidePopupHelper {

    interface PopupDismissCallback {
        fun onDismiss()
    }

    fun createForwardGuide(relativeView: View): PopupWindow? {
        // The flag is stored before the popup is shown, so the guide will not appear again even if
        // showing it fails.
        if (SPUtils.getInstance().getBoolean("showForwardGuide", false)) return null
        SPUtils.getInstance().put("showForwardGuide", true)
        return showPopup(relativeView, ImageView(relativeView.context).apply {
            setImageDrawable(ContextCompat.getDrawable(context, R.drawable.forward_tips))
        })
    }

    /**
     * 打赏引导，按是否是自己显示不同图片
     */
    fun createRewardGuide(relativeView: View, isMe: Boolean, clickListener: View.OnClickListener): PopupWindow? {
        if (!DataCenter.isLogin()) return null
        val view = ImageView(relativeView.context).apply {
            setImageResource(if (isMe) R.drawable.fans_reward_guide_me else R.drawable.fans_reward_guide)
        }
        // No auto-dismiss timer here: the popup stays until its image is tapped or something else
        // dismisses it.
        val popupWindow = PopupWindow(view, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, false).apply {
            isFocusable = true
            isOutsideTouchable = false
        }
        showPopupAt(popupWindow, relativeView)
        view.setOnClickListener(DismissOnClickListener(clickListener, popupWindow))
        return popupWindow
    }

    private class DismissOnClickListener(val listener: View.OnClickListener, private val window: PopupWindow) : View.OnClickListener {
        override fun onClick(view: View?) {
            // The caller's listener runs first, then the window closes.
            listener.onClick(view)
            window.dismiss()
        }
    }

    /**
     * 弹出PopupWindow，并延时关闭
     */
    private fun showPopup(anchor: View, content: View, above: Boolean = false, callback: PopupDismissCallback? = null): PopupWindow {
        val popupWindow = PopupWindow(content, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, false).apply {
            isFocusable = false
            isOutsideTouchable = false
            setBackgroundDrawable(ColorDrawable())
        }
        showPopupAt(popupWindow, anchor, above)
        // The 3000 ms count starts when this is called, not when the posted show runs; the
        // optional callback fires right after dismiss.
        anchor.postDelayed(AutoDismissRunnable(popupWindow, callback), 3000)
        return popupWindow
    }

    /**
     * 显示居中
     */
    private fun showPopupAt(popupWindow: PopupWindow, anchor: View, above: Boolean = false) {
        // Posting lets the show run from the anchor's message queue, after the current layout
        // pass, so the anchor's size and screen position are known.
        anchor.post(PopupShowRunnable(popupWindow, anchor, above))
    }

    class PopupShowRunnable(private val popupWindow: PopupWindow, private val anchor: View, val above: Boolean) : Runnable {

        override fun run() {
            try {
                //measure 后才能拿到宽高
                val contentView = popupWindow.contentView
                // Both specs are 0, which is UNSPECIFIED, so the content reports its natural size.
                contentView.measure(0, 0)
                //popWindowHeight 一定要放到 measure()方法后面，否则高度为0
                val popWindowHeight: Int = contentView.measuredHeight
                val popWindowWidth: Int = contentView.measuredWidth

                val imageLocation = IntArray(2)
                anchor.getLocationOnScreen(imageLocation)

                if (above) {
                    // Example: anchor at x=100 with width 200 and popup width 80 gives x = 100 +
                    // 100 - 40 = 160; above puts the popup's top at the anchor's top minus the
                    // popup height, below puts it at the anchor's bottom.
                    popupWindow.showAtLocation(anchor, Gravity.NO_GRAVITY, imageLocation[0] + anchor.width / 2 - popWindowWidth / 2, imageLocation[1] - popWindowHeight)
                } else {
                    popupWindow.showAtLocation(anchor, Gravity.NO_GRAVITY, imageLocation[0] + anchor.width / 2 - popWindowWidth / 2, imageLocation[1] + anchor.height)
                }
            } catch (e: Exception) {
                // Any failure, such as an anchor whose window is gone, is only logged and the
                // popup is not shown.
                e.printStackTrace()
            }
        }
    }

    class AutoDismissRunnable(private val popupWindow: PopupWindow, private val callback: PopupDismissCallback?) : Runnable {
        override fun run() {
            popupWindow.dismiss()
            callback?.onDismiss()
        }
    }
}
