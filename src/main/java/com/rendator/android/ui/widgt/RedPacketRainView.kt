/*
 * Runs a timed red-packet game over its children: a countdown phase that shows the seconds left,
 * then a rain phase that spawns falling packets and raindrops, then a result report. startRain
 * subscribes an RxJava interval that calls updatePhase every 250 ms on the main thread. The first
 * updatePhase call fixes the phase timestamps, and each later call picks the phase by comparing
 * the clock with them. Tapping a packet raises openedCount, and the ResultListener gets either
 * that count or a negative code. The listener is read at each report, so setListener must run
 * before results are due; release cancels the falls still running.
 */
package com.rendator.android.ui.widgt

import android.animation.Animator
import android.animation.ObjectAnimator
import android.app.Activity
import android.content.Context
import android.util.AttributeSet
import android.view.animation.LinearInterpolator
import android.widget.ImageView
import android.widget.RelativeLayout
import com.rendator.android.R
import com.rendator.common.basic.util.Utils
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.Observable
import org.jetbrains.anko.dip
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.wrapContent
import java.util.Random
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.TimeUnit

/**
 * @param countdownEnd 倒计时结束，从而进入红包雨环节
 *
 * @param rainEndTime 红包雨结束时间
 */

class RedPacketRainView: RelativeLayout{

    constructor(mContext: Context) : this(mContext, null)
    constructor(mContext: Context, attrs: AttributeSet?) : this(mContext, attrs, 0)
    constructor(mContext: Context, attrs: AttributeSet?, defStyle: Int) : super(mContext, attrs, defStyle) {
        // The close button is the first child added, so it sits at index 0, which stopRain relies
        // on.
        initCloseButton()
    }

    /**
     * Zero means the phase times are not yet set; once updatePhase sets them they are kept, except
     * that stopRain clears rainEndTime.
     */
    private var startTime :Long = 0L
    private var countdownEnd :Long = 0L
    /**
     * Zero after stopRain, which the packet click handler and updatePhase treat as stopped.
     */
    private var rainEndTime :Long = 0L
    /**
     * Seconds of rain left as last recorded; updateCountView compares it with the current whole
     * seconds left.
     */
    private var durationSeconds :Long = 0L
    private val random: Random by lazy { Random() }
    private var countdownView :RedPacketCountdownView? = null
    private var countView :RedPacketCountView?=null
    private var openedCount :Int=0
    private var listener : ResultListener?= null
    /**
     * Animators of packets and drops in flight; release iterates the list while cancel triggers
     * onAnimationEnd, which removes entries, so the copy-on-write list iterates a snapshot.
     */
    private val mAnimators:MutableList<Animator> by lazy { CopyOnWriteArrayList<Animator>() }
    private var subscription: Disposable? = null
    /**
     * The view's context must be an Activity, or this cast throws on first use.
     */
    private val mWidth :Int by lazy { Utils.getWindowWidth(context as Activity) }
    private val mHeight :Int by lazy { Utils.getWindowHeight(context as Activity) }

    private fun initCloseButton() {
        val lp = RelativeLayout.LayoutParams(context.dip(30), context.dip(30))
        lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT)
        lp.topMargin = context.dip(20)
        lp.rightMargin = context.dip(20)

        val view = ImageView(context)
        view.setImageResource(R.drawable.icon_close_white)
        addView(view, lp)
        view.setOnClickListener {
            // -1 tells the listener the close button was tapped; the rain itself keeps running
            // until stopRain or release.
            listener?.onResult(-1)
        }
    }

    /**
     * @param tick 倒计时时长
     * @param duration 雨下多久
     */
    fun startRain(tick: Int, duration : Int){
        if (subscription == null){
            // Ticks pass 0, 0 because only the first updatePhase call uses its arguments; the
            // first emission comes after 250 ms, while the direct call below runs at once.
            subscription = Observable.interval(250, TimeUnit.MILLISECONDS)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe {
                        updatePhase(0,0)
                    }
        }
        updatePhase(tick, duration)
    }

    fun updatePhase(tick: Int, duration : Int){
        val now = System.currentTimeMillis()
        if (startTime == 0L){
            startTime = now
            // Example: tick 3, duration 10, start T gives countdownEnd T+3000, rainEndTime T+13000
            // and durationSeconds 10.
            countdownEnd = startTime + tick*1000
            rainEndTime = countdownEnd + duration*1000
            durationSeconds = duration.toLong()
        }
        if (now < countdownEnd) {
            // A cleared rainEndTime means stopRain already ran, so -2 (nothing opened) is reported
            // instead of a countdown.
            if (rainEndTime == 0L ){
                listener?.onResult(-2)
                return
            }
            updateCountdown(now)
        }else if (now < rainEndTime) {
            // The countdown view is removed once, on the first tick of the rain phase.
            if (countdownView != null){
                removeView(countdownView)
                countdownView = null
            }
            updateCountView(now)
        }else{
            // After stopRain has cleared rainEndTime, no second result is sent; disposing stops
            // further ticks so this branch does not repeat.
            if (rainEndTime > 0)
                listener?.onResult(openedCount)
            removeView(countdownView)
            removeView(countView)
            subscription?.dispose()
        }
    }

    private fun updateCountdown(now: Long) {
        if (countdownView == null) {
            countdownView = RedPacketCountdownView(context)
            addView(countdownView)
            val lp = LayoutParams(wrapContent, wrapContent)
            lp.addRule(RelativeLayout.CENTER_IN_PARENT)
            countdownView?.layoutParams = lp
        }
        val time = (countdownEnd - now)
        // Seconds are truncated: 2999 ms left shows 2.
        countdownView?.setText(((time / 1000).toString()))
    }

    private fun updateCountView(now: Long) {
        if (countView == null) {
            countView = RedPacketCountView(context)
            val lp = LayoutParams(matchParent, wrapContent)
            lp.addRule(RelativeLayout.ALIGN_PARENT_TOP)
            countView?.layoutParams = lp
            addView(countView)
        }
        // Runs when the whole seconds left change. With 10 s of rain, 9999 ms left gives 9, so
        // setTime(10) is shown and 9 is stored; at 8 s, setTime(9) follows.
        if (durationSeconds != (rainEndTime - now /**内部的时间**/) / 1000/**转换成秒**/){
            countView?.setTime(durationSeconds)
            durationSeconds = (rainEndTime - now) /1000
        }
        // Each 250 ms tick of the rain phase adds one packet and one raindrop.
        addRedPacket()
        addRaindrop()
    }

    private fun addRedPacket() {
        // 0 moves the packet right by up to half the window width, and 1 moves it down by up to
        // half the height, with the opposite margin set to the negative. nextInt needs a positive
        // bound, so that window side must be at least 2 px.
        val aroundIndex = random.nextInt(2)
        val view = RainView(context)
        view.scaleType = ImageView.ScaleType.CENTER_INSIDE
        // The range must match the three entries of redPacketDrawables.
        val drawableIndex = random.nextInt(3)
        val resId = redPacketDrawables[drawableIndex]
        view.setImageResource(resId)
        view.setOnClickListener {
            it.isEnabled = false//prevent Throttling from multiple clicks
            // Taps after stopRain leave the packet unopened and uncounted.
            if (rainEndTime == 0L){
                return@setOnClickListener
            }
            view.setImageResource(R.drawable.icon_redpacketrain_opened)
            // A tap only counts once the count view exists, which updateCountView creates on the
            // first rain tick.
            countView?.let {
                openedCount++
                countView?.setCount(openedCount)
            }
        }
        val lp = RelativeLayout.LayoutParams(wrapContent, wrapContent)
        when (aroundIndex) {
            0 -> {//左右
                lp.leftMargin = random.nextInt(mWidth / 2)
                lp.rightMargin = -lp.leftMargin
            }
            1 -> {//上下
                lp.topMargin = random.nextInt(mHeight / 2)
                lp.bottomMargin = -lp.topMargin
            }
        }

        addView(view, lp)
        view.setLocation(-context.dip(80).toFloat())
        // Animates RainView's location property linearly from -80 dp to this view's height plus 80
        // dp, over 1000 to 3999 ms.
        val animator = ObjectAnimator.ofFloat(view, "location", view.getLocation(), height.toFloat() + context.dip(80))
        animator.duration = random.nextInt(3000).toLong() + 1000
        animator.interpolator = LinearInterpolator()
        animator.addListener(object : Animator.AnimatorListener {
            override fun onAnimationRepeat(animation: Animator?) {
            }

            // Each finished fall removes its view and takes out the animator that onAnimationStart
            // added to mAnimators.
            override fun onAnimationEnd(animation: Animator?) {
                removeView(view)
                mAnimators.remove(animator)
            }

            override fun onAnimationCancel(animation: Animator?) {
            }

            override fun onAnimationStart(animation: Animator?) {
                mAnimators.add(animator)
            }

        })
        animator.start()
    }

    private fun addRaindrop() {
        val view = RainView(context)
        view.scaleType = ImageView.ScaleType.CENTER_INSIDE
        view.setImageResource(R.drawable.redpacket_raindrop)
        val lp = RelativeLayout.LayoutParams(wrapContent, wrapContent)
        // One random value sets side, scale and duration. Example: 1500 gives side 0, scale 1.0
        // and 2500 ms; the scale spans 0.5 to under 1.5.
        val time = random.nextInt(3000)
        val aroundIndex = time % 2
        when (aroundIndex) {
            0 -> {//左右
                lp.leftMargin = random.nextInt(mWidth * 2 / 3)
                lp.rightMargin = -lp.leftMargin
            }
            1 -> {//上下
                lp.topMargin = random.nextInt(mHeight * 2 / 3)
                lp.bottomMargin = -lp.topMargin
            }
        }
        val scale = time / 3000f + 0.5F
        view.scaleX = scale
        view.scaleY = scale

        addView(view, lp)
        view.setLocation(-context.dip(80).toFloat())
        val animator = ObjectAnimator.ofFloat(view, "location", view.getLocation(), height.toFloat() + context.dip(80))
        animator.duration = time.toLong() + 1000
        animator.interpolator = LinearInterpolator()
        animator.addListener(object : Animator.AnimatorListener {
            override fun onAnimationRepeat(animation: Animator?) {
            }

            override fun onAnimationEnd(animation: Animator?) {
                removeView(view)
                mAnimators.remove(animator)
            }

            override fun onAnimationCancel(animation: Animator?) {
            }

            override fun onAnimationStart(animation: Animator?) {
                mAnimators.add(animator)
            }

        })
        animator.start()
    }

    fun stopRain(){
        try{
            // Index 0 is the close button added in the constructor, since later children are
            // appended after it.
            removeViewAt(0)
            removeView(countView)
            removeView(countdownView)
            // Clearing rainEndTime makes later taps and updatePhase calls treat the rain as
            // stopped.
            rainEndTime = 0L
            if (openedCount > 0) listener?.onResult(openedCount)
            else listener?.onResult(-2)//通知外层，当前并没有抢到红包
            subscription?.dispose()
            subscription = null
        }catch (e: Exception){

        }
    }

    fun release() {
        removeAllViews()
        // cancel also fires onAnimationEnd, which removes each view and its animator while the
        // loop continues over the list's snapshot.
        for (animator in mAnimators) {
            animator.cancel()
        }
        subscription?.dispose()
        subscription = null
        mAnimators.clear()
        // handler is null while the view is detached, hence the safe call.
        handler?.removeCallbacksAndMessages(null)
    }

    fun setListener(listener: ResultListener){
        this.listener = listener
    }

    /**
     * count is -1 when close is tapped, -2 when stopped with nothing opened, and otherwise the
     * number of opened packets, which can be 0 after a natural end.
     */
    interface ResultListener{
        fun onResult(count: Int)
    }

    private val redPacketDrawables = intArrayOf(com.rendator.android.R.drawable.icon_redpacket_rain1, com.rendator.android.R.drawable.icon_redpacket_rain2, com.rendator.android.R.drawable.icon_redpacket_rain3)
}
