/*
 * Base class for dialogs that wrap a subclass layout in a shared shadow root, slide it up from
 * below on show, and slide it back down before closing. onViewCreated sizes the root to the window
 * height, inflates getLayoutResId() into it with getGravity() gravity, and starts the entry
 * animation once the content has been measured. Taps on the root dismiss the dialog only while
 * dismissOnOutsideClick is true. A shared no-op listener on the content stops its taps from
 * reaching the root. dismiss() animates first and calls the base dismiss only when the animation
 * ends.
 */
package com.rendator.android.modules.base.dialog

import android.animation.Animator
import android.animation.ObjectAnimator
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import com.rendator.android.R
import com.rendator.common.basic.util.BarUtil
import com.rendator.common.basic.util.Utils
import com.rendator.common.dialog.BottomDialog
import kotlinx.android.synthetic.main.dialog_customize_shadow.*

abstract class InflatedBottomDialog : BottomDialog() {

    // Null until onViewCreated inflates the subclass layout. Until then dismiss animates over a
    // distance of 0.
    private var contentView: View? = null

    private var dismissOnOutsideClick = true
    
    // Final so subclasses cannot replace the shadow root; they supply their own layout through
    // getLayoutResId instead.
    final override fun contentView(): Int {
        return R.layout.dialog_customize_shadow
    }

    override fun backgroundDrawableResource(): Int {
        return R.color.colorPopBg
    }

    override fun style(): Int {
        return R.style.NoShadowDialogTheme
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Outside touches are not used to cancel the dialog; the full-height fl_root click
        // listener decides instead.
        dialog.setCanceledOnTouchOutside(false)
        // Posted so the sizing runs after fl_root is attached. Example: a 1920 px window with a 72
        // px status bar and a 168 px action bar gives 1680 when isFullScreen() is false.
        fl_root.post {
            fl_root.layoutParams.run {
                val scrHeight =
                    Utils.getWindowHeight(activity)
                val statusBarHeight = BarUtil.getStatusBarHeight()
                val actionBarHeight = BarUtil.getActionBarHeight()
                this.height = if (isFullScreen()) scrHeight else scrHeight - statusBarHeight - actionBarHeight
                fl_root.layoutParams = this
            }
        }

        fl_root.setOnClickListener {
            if (isDismissOnOutsideClick()) dismiss()
        }

        // Inflated with fl_root as parent but not attached, so layoutParams are FrameLayout params
        // built from the layout XML and their gravity can be set before addView.
        contentView = LayoutInflater.from(activity).inflate(getLayoutResId(), fl_root, false).apply {
            (layoutParams as FrameLayout.LayoutParams?)?.gravity = getGravity()
            layoutParams = layoutParams
            setOnClickListener(TrackClickListener.instance)
        }

        fl_root.addView(contentView)

        // Posted so height is measured. A 600 px content view starts at translationY 600, fully
        // below its resting place, and animates to 0.
        contentView?.post {
            val bottom = contentView?.height?.toFloat() ?: 0F
            contentView?.translationY = bottom
            ObjectAnimator.ofFloat(contentView, "translationY", bottom, 0F).start()
        }


    }

    override fun dismiss() {
        // Reverses the entry animation, moving from 0 down to the content's own height.
        val bottom = contentView?.height?.toFloat() ?: 0F
        val ofFloat = ObjectAnimator.ofFloat(contentView, "translationY", 0F, bottom)
        ofFloat.addListener(object: Animator.AnimatorListener{
            override fun onAnimationRepeat(animation: Animator?) {}

            override fun onAnimationEnd(animation: Animator?) {
                // The base dismiss runs only after the slide-out finishes, so the view stays
                // visible while it animates.
                finishDismiss()
            }

            override fun onAnimationCancel(animation: Animator?) {}

            override fun onAnimationStart(animation: Animator?) {}

        })
        ofFloat.start()
    }

    private fun finishDismiss(){
        // Any exception from the base dismiss is swallowed so the animation callback cannot crash.
        try {
            super.dismiss()
        } catch (ignore: Exception) { }
    }

    override fun onDestroyView() {
        super.onDestroyView()

    }

    abstract fun getLayoutResId(): Int

    // Subclasses override this to place their content, for example at the bottom of the root.
    protected open fun getGravity() = Gravity.CENTER

    protected fun setDismissOnOutsideClick(enabled: Boolean){
        this.dismissOnOutsideClick = enabled
    }

    protected fun isDismissOnOutsideClick(): Boolean = dismissOnOutsideClick

    // When true, the root takes the whole window height and does not subtract the status and
    // action bars.
    protected open fun isFullScreen() = false

    // Swallows clicks on the content so they do not reach the outside root view
    private class TrackClickListener private constructor(): View.OnClickListener {
        override fun onClick(v: View?) {}
        companion object {
            val instance = TrackClickListener()
        }
    }
}
