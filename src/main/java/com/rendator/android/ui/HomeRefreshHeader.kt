/*
 * A pull-to-refresh header for SmartRefreshLayout that inflates header_index and animates its
 * images as the layout reports the drag offset and state changes. While the header is released,
 * onReleasing moves the header container and text image. onStartAnimator swaps the text image and
 * starts an endless flower animation. onStateChanged forwards pull-down and reset events to an
 * optional PullListener, then either resets the views or bounces iv_gua. isReset links resetViews
 * and playGuaBounce, and resetFlowers also runs on detach so the infinite animator does not keep
 * running.
 */
package com.rendator.android.ui

import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.content.Context
import android.util.AttributeSet
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.animation.AccelerateInterpolator
import android.view.animation.BounceInterpolator
import android.widget.LinearLayout
import com.scwang.smartrefresh.layout.api.RefreshHeader
import com.scwang.smartrefresh.layout.api.RefreshKernel
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.constant.RefreshState
import com.scwang.smartrefresh.layout.constant.SpinnerStyle
import com.rendator.android.R
import com.rendator.common.basic.util.Utils
import kotlinx.android.synthetic.main.header_index.view.*
import org.jetbrains.anko.imageResource

class HomeRefreshHeader : LinearLayout, RefreshHeader {

    private val tag = "HomeRefreshHeader"

    private var listener: PullListener? = null

    private var isReset = false

    /**
     * Lazily built, so it exists only once it is first started or cancelled. Each flower's offset
     * is a linear function of the animated value. Flowers 1, 5 and 6 move 1.5 times faster.
     * Example: at the start (value 300, dis 450) flower 1 sits at dip2px(150); at the end (value
     * 0) it sits at dip2px(-300). Every flower therefore rises during each one-second cycle, then
     * jumps back.
     */
    private val flowerAnimator by lazy {
        val valueAnimator = ValueAnimator.ofFloat(300f, 0f)
        valueAnimator.run {
            duration = 1000
            interpolator = AccelerateInterpolator()
            repeatCount = ValueAnimator.INFINITE
            repeatMode = ValueAnimator.RESTART
            addUpdateListener {
                val value = it.animatedValue as Float
                val dis = value * 1.5
                iv_flower_1.translationY = Utils.dip2px(context, (dis - 300).toFloat()).toFloat()
                iv_flower_2.translationY = Utils.dip2px(context, value - 275).toFloat()
                iv_flower_3.translationY = Utils.dip2px(context, value - 165).toFloat()
                iv_flower_4.translationY = Utils.dip2px(context, value - 220).toFloat()
                iv_flower_5.translationY = Utils.dip2px(context, (dis - 200).toFloat()).toFloat()
                iv_flower_6.translationY = Utils.dip2px(context, (dis - 400).toFloat()).toFloat()
            }
        }
        valueAnimator
    }

    /**
     * Set through setListener. Each callback is optional, since calls use the safe-call operator.
     */
    interface PullListener {
        fun onPullDown()
        fun onReset()
    }

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        initView(context)
    }

    fun initView(context: Context) {
        // The view is inflated without attaching and then added, so the returned view is the
        // inflated layout rather than this header.
        LayoutInflater.from(context).inflate(R.layout.header_index, this, false).apply {
            addView(this)
        }
    }

    fun setListener(listener: PullListener) {
        this.listener = listener
    }

    override fun getSpinnerStyle(): SpinnerStyle {
        // The header slides with the content instead of staying fixed behind it.
        return SpinnerStyle.Translate
    }

    override fun onFinish(refreshLayout: RefreshLayout, success: Boolean): Int {
        Log.e(tag, "onFinish ")
        // The layout waits this many milliseconds after a finished refresh before closing the
        // header.
        return 200
    }

    override fun onInitialized(kernel: RefreshKernel, height: Int, extendHeight: Int) {
        Log.e(tag, "onInitialized , height is $height , extendHeight is $extendHeight ")
    }

    override fun onHorizontalDrag(percentX: Float, offsetX: Int, offsetMax: Int) {
        Log.e(tag, "onHorizontalDrag , percentX is $percentX ， offsetX is $offsetX , offsetMax is $offsetMax")
    }

    override fun onReleased(refreshLayout: RefreshLayout?, height: Int, extendHeight: Int) {
        Log.e(tag, "onReleased , height is $height , extendHeight is $extendHeight")
    }

    override fun onPulling(percent: Float, offset: Int, height: Int, extendHeight: Int) {
        Log.e(tag, "onPulling , percent is $percent , offset is $offset , height is $height , extendHeight is $extendHeight")
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Cancels the infinite flower animator and resets the flowers when the view leaves the
        // window.
        resetFlowers()
    }

    override fun getView(): View = this

    override fun onReleasing(percent: Float, offset: Int, height: Int, extendHeight: Int) {
        Log.e(tag, "onReleasing , percent is $percent , offset is $offset , height is $height , extendHeight is $extendHeight")
        // The container is shifted up by dip2px(300) and moves down one-for-one with the offset,
        // reaching zero when the offset equals dip2px(300).
        rl_index_header.translationY = (offset - Utils.dip2px(context, 300f)).toFloat()
        // maxDis is positive only once the offset passes height minus dip2px(40). Example: height
        // 200 and dip2px(40) = 120 with offset 150 gives maxDis 70, so the text moves up 70.
        val maxDis = offset - height + Utils.dip2px(context, 40f)
        if (maxDis > 0) {
            iv_text.translationY = (-maxDis).toFloat()
        }
    }

    override fun onStartAnimator(refreshLayout: RefreshLayout, height: Int, extendHeight: Int) {
        Log.e(tag, "onStartAnimator , height is $height , extendHeight is $extendHeight")
        iv_text.imageResource = R.drawable.ic_index_header_text2
        startFlowerAnimator()
    }

    override fun setPrimaryColors(vararg colors: Int) {
    }

    override fun onStateChanged(refreshLayout: RefreshLayout?, oldState: RefreshState?, newState: RefreshState?) {
        Log.e(tag, "onStateChanged , oldState is ${oldState?.name} , newState is ${newState?.name}")
        when {
            // Only the None to PullDownToRefresh transition counts as a pull-down. Any move into
            // None reports a reset, whatever the old state was.
            oldState?.name == RefreshState.None.name && newState?.name == RefreshState.PullDownToRefresh.name -> listener?.onPullDown()
            newState?.name == RefreshState.None.name -> listener?.onReset()
        }
        when (newState) {
            RefreshState.None -> {
                resetViews()
            }
            RefreshState.ReleaseToRefresh -> {
                playGuaBounce()
            }
            RefreshState.PullDownCanceled -> {
                resetViews()
            }
            else -> {}
        }
    }

    private fun startFlowerAnimator() {
        // A second start() would restart the cycle, so an animator that is already running is left
        // alone.
        if (!flowerAnimator.isRunning) {
            flowerAnimator.start()
        }
    }

    private fun resetViews() {
        // Arms playGuaBounce so the next ReleaseToRefresh bounces once.
        isReset = true
        iv_gua.translationY = 0f
        iv_text.translationY = 0f
        iv_text.imageResource = R.drawable.ic_index_header_text1
        resetFlowers()
    }

    private fun resetFlowers() {
        flowerAnimator.cancel()
        // All six flowers return to the same resting offset, dip2px(25).
        val defaultValue = Utils.dip2px(context, 25f).toFloat()
        iv_flower_1.translationY = defaultValue
        iv_flower_2.translationY = defaultValue
        iv_flower_3.translationY = defaultValue
        iv_flower_4.translationY = defaultValue
        iv_flower_5.translationY = defaultValue
        iv_flower_6.translationY = defaultValue
    }

    private fun playGuaBounce() {
        // isReset starts false, so there is no bounce until a None or PullDownCanceled state has
        // called resetViews. Only one bounce plays per reset.
        if (!isReset) return
        isReset = false
        // Animates from wherever iv_gua currently sits back to 0.
        ObjectAnimator.ofFloat(iv_gua, "translationY", iv_gua.translationY, 0f).apply {
            duration = 1000
            interpolator = BounceInterpolator()
            start()
        }
    }

    override fun isSupportHorizontalDrag(): Boolean = false

}
