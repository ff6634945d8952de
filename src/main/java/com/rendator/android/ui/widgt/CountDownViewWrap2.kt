/*
 * Shows a draggable floating reading countdown that runs a 40-second cycle and syncs with the
 * server's read timing. A 1-second ValueAnimator repeats forever, and each repeat is one tick: it
 * moves the cycle position in the companion `Countdown`, feeds the drawn progress to
 * `countdownView`, re-fetches read timing every 6 ticks and, when `needWait` is set, pauses after
 * 8 ticks. `startCountdown` only fetches and plays for a logged-in user, and a login event
 * received while attached calls it again. A server-reported cycle completion plays a GIF plus a
 * rising income label and schedules a switch tip, gated to once per day. Touch handling moves the
 * view by its margins, and a gesture that barely moves counts as a tap.
 */
package com.rendator.android.ui.widgt

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.view.animation.LinearInterpolator
import android.widget.FrameLayout

import com.rendator.android.R
import com.rendator.android.gif.GifLoader
import com.rendator.android.netdata.topic.ReadTimingResp
import com.rendator.android.network.api2.ApiRepository
import com.rendator.common.basic.util.Logger
import com.rendator.common.utils.EventBusUtils
import com.rendator.common.utils.SPUtils
import com.rendator.common.utils.ScreenUtils
import com.rendator.support.constants.BaseApiConstant
import com.rendator.support.data.DataCenter
import com.rendator.support.thirdparty.arouter.ARouterAgent
import com.rendator.support.thirdparty.eventbus.event.UserLoginEvent
import com.rendator.support.utils.SupportActivityUtils

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable

import java.util.Calendar
import java.util.concurrent.TimeUnit

import kotlin.math.abs

import kotlinx.android.synthetic.main.view_count_down2.view.*

import org.greenrobot.eventbus.Subscribe
import org.jetbrains.anko.dip

/**
 * <pre>
 *     說明        :   倒计时
 * </pre>
 */
class CountDownViewWrap2 constructor(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs) {
    /**
     * `PLAYING` is set only after a successful start fetch and `PAUSE` only by `pause`; `STOP` is
     * only the initial value.
     */
    enum class State {
        PLAYING, PAUSE, STOP
    }

    interface CountdownClickListener {
        fun onCountdownClick()
    }
    /**
     * Called after every tap that `handleClick` handles, whether or not the user is logged in.
     */
    var onClickListener: CountdownClickListener? = null
    private val screenWidth: Int
    private val screenHeight: Int
    private var downX = 0
    private var downY = 0
    /**
     * Supplied by the owner; while it is null, the fetch and timer subscriptions are not added to
     * any composite.
     */
    var disposables: CompositeDisposable? = null
    /**
     * Total absolute pixel movement since the last ACTION_UP; below 5 the gesture is treated as a
     * tap.
     */
    private var dragDistance = 0
    /**
     * Persisted in the "countdown" prefs; it decides whether a logged-out tap opens the record
     * page or the login screen.
     */
    private var readingStatus = false
    /**
     * Ticks since the last start fetch; `onReadTiming` resets it when `isStart` is true.
     */
    private var localTime = 0
    private lateinit var animator: ValueAnimator
    /**
     * Whole seconds into the 40-second cycle; the repeat listener keeps it in 0..39.
     */
    private var animatorCount = 0L
    var needWait = false
    /**
     * Last value passed to `setDrawTime` by the update listener, used to keep drawn progress
     * moving forward.
     */
    private var drawTime = 0f
    private var waitDisposable: Disposable? = null
    var switchText: String? = null
    var tipsType: String? = null
    private var switchDisposable: Disposable? = null
    private var state = State.STOP
    var topicId = ""
    /**
     * Ticks left before a `needWait` pause; it is reset to 8 after each pause.
     */
    private var waitCount = 0

    //距离下次拉取阅读信息的秒数
    private var switchCount = 0

    init {
        View.inflate(context, R.layout.view_count_down2, this)
        // Runs first so the lateinit `animator` exists before `pause` or `onReadTiming` can touch
        // it.
        setupAnimator()
        screenWidth = ScreenUtils.getScreenWidth() //获取屏幕宽高
        screenHeight = ScreenUtils.getScreenHeight()
        state = State.STOP
        topicId = ""
        waitCount = 8
        switchCount = 6
    }

    constructor(context: Context) : this(context, null)

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        EventBusUtils.register(this)
    }

    override fun onDetachedFromWindow() {
        EventBusUtils.unregister(this)
        super.onDetachedFromWindow()
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent?): Boolean {
        val rawX = event?.x?.toInt() ?: 0
        val rawY = event?.y?.toInt() ?: 0
        when (event?.action) {
            MotionEvent.ACTION_DOWN -> {
                downX = rawX
                downY = rawY
            }
            MotionEvent.ACTION_MOVE -> {
                val deltaX = rawX - downX
                val deltaY = rawY - downY

                // Requires the parent to give this view FrameLayout layout params; any other type
                // makes the cast throw.
                val layoutParams = layoutParams as LayoutParams
                var left = (layoutParams.leftMargin + deltaX)
                var top = (layoutParams.topMargin + deltaY)

                val halfWidth = this@CountDownViewWrap2.measuredWidth / 2
                val halfHeight = this@CountDownViewWrap2.measuredHeight / 2

                // A move is refused only if it pushes further past a bound, and moving back is
                // always allowed. Example: screenWidth 1080, width 200, left 1000 with deltaX +10
                // is refused, while deltaX -10 is applied. Half the view may go off-screen.
                if (!(left < -halfWidth && deltaX < 0) && !(left > screenWidth - halfWidth && deltaX > 0)) {
                    layoutParams.leftMargin = left
                }
                if (!(top < - halfHeight && deltaY < 0) && !(top > screenHeight - halfHeight && deltaY > 0)) {
                    layoutParams.topMargin = top
                }
                this.layoutParams = layoutParams
                dragDistance += abs(deltaX)
                dragDistance += abs(deltaY)
            }
            MotionEvent.ACTION_UP -> {
                // Under 5 px of total travel counts as a tap.
                if (dragDistance < 5) {
                    handleClick()
                }
                dragDistance = 0
            }
        }
        return true
    }

    @delegate:SuppressLint("CheckResult")
    private val completeAnimator by lazy {
        val translateY = ObjectAnimator.ofFloat(tvIncome, "translationY", 0f, -context.dip(24).toFloat()).apply { duration = 1000 }
        val alphaIn = ObjectAnimator.ofFloat(tvIncome, "alpha", 0f, 1f).apply { duration = 1000 }
        val alphaOut = ObjectAnimator.ofFloat(tvIncome, "alpha", 1f, 0f).apply { duration = 1000 }
        val animatorSet = AnimatorSet()
        animatorSet.play(translateY).with(alphaIn).before(alphaOut)
        animatorSet.addListener(object : Animator.AnimatorListener {
            override fun onAnimationRepeat(animation: Animator?) {
            }

            override fun onAnimationEnd(animation: Animator?) {
                ivCenter.setImageResource(R.drawable.ic_countdown_earn)
                tvIncome.alpha = 0f
                tvIncome.translationY = 0f
                resetCompleteView()
            }

            override fun onAnimationCancel(animation: Animator?) {
            }

            override fun onAnimationStart(animation: Animator?) {
            }
        })
        animatorSet
    }

    @Subscribe
    fun login(event: UserLoginEvent) {
        startCountdown()
    }

    /**
     * Ignored while PLAYING. A null topic keeps the previous one. The topic is recorded and the
     * static counter is bumped even when logged out, but the fetch happens only when logged in.
     */
    fun startCountdown(topicId: String? = null) {
        if (state == State.PLAYING) {
            return
        }
        topicId?.let { this.topicId = it }
        //检查本地阅读状态
        readingStatus = SPUtils.getInstance("countdown").getBoolean("reading_status", false)

        shownTopics[this.topicId] = true
        startCount++
        if (!DataCenter.isLogin()) {
            return
        }
        readTimingAndPlay(true)
    }

    fun pause() {
        if (state == State.PAUSE) {
            return
        }
        Logger.d("CountDownViewWrap", "onPause")
        // Cancel followed by end stops the infinite animator at once. No resume method is shown;
        // `startCountdown` can restart it because the state is no longer PLAYING.
        animator.cancel()
        animator.end()
        state = State.PAUSE
    }

    @SuppressLint("CheckResult")
    private fun checkAndRecordToday(type: String): Boolean {
        val lastTime = SPUtils.getInstance("countdown_last_time").getLong("${DataCenter.getUserId()}_$type", -1L)
        val instance = Calendar.getInstance()
        instance.set(Calendar.HOUR_OF_DAY, 0)
        instance.set(Calendar.MINUTE, 0)
        instance.set(Calendar.SECOND, 0)
        instance.set(Calendar.MILLISECOND, 0)
        val start = instance.timeInMillis
        instance.add(Calendar.DATE, 1)
        val end = instance.timeInMillis - 1
        val isSame = start + 1 <= lastTime && end >= lastTime
        if (!isSame) {
            SPUtils.getInstance("countdown_last_time").put("${DataCenter.getUserId()}_$type", System.currentTimeMillis())
        }
        return isSame
    }

    private fun setupAnimator() {
        // Runs 0 to 1 linearly over 1 s and repeats forever; each repeat equals one second of the
        // cycle.
        animator = ValueAnimator.ofFloat(0f, 1f).apply {
            duration = 1000
            interpolator = LinearInterpolator()// 插值器
            repeatCount = ValueAnimator.INFINITE// 表示为无限循环
        }
        animator.addUpdateListener {
            val value = animator.animatedValue as Float
            // The end-of-repeat frame is skipped because the repeat listener snaps to the whole
            // second itself.
            if (value >= 1) {
                return@addUpdateListener
            }
            if (DataCenter.isLogin()) {
                countdown.time = value + animatorCount % 40
                // The drawn progress lags the cycle by 3 s and is wrapped into 0..40. Example:
                // animatorCount 1 with value 0.5 gives -1.5, which becomes 38.5.
                var drawValue = value + animatorCount - 3
                if (drawValue < 0) {
                    drawValue += 40
                }
                // 特殊起始点判断
                if (drawValue <= 0 || drawValue > drawTime || (drawTime > 35 && drawValue < 5)) {
                    countdownView.setDrawTime(drawValue)
                    drawTime = drawValue
                }
            }
        }
        animator.addListener(object : Animator.AnimatorListener {
            override fun onAnimationRepeat(animation: Animator?) {
                //判断滚动是否达到固定时间，暂停动画
                waitCount--
                animatorCount++
                Logger.d("onAnimationRepeat", "animatorCount + $animatorCount")
                //是否需要重新拉取阅读信息
                switchCount--
                animatorCount %= 40
                // Snaps both the time and the drawn progress to the whole second after the modulo.
                // The drawn value can be negative, for example -2 at second 1.
                countdown.time = animatorCount.toFloat()
                countdownView.setDrawTime(animatorCount - 3f)
                // After 8 ticks with `needWait` set, the animator pauses and an 8 s timer passes
                // the scroll text to `showTip` unless today is already recorded.
                if (needWait && waitCount <= 0) {
                    waitCount = 8
                    pause()
                    //提示滚动
                    waitDisposable = Observable.timer(8L, TimeUnit.SECONDS)
                            .filter { !checkAndRecordToday("scroll") }
                            .observeOn(AndroidSchedulers.mainThread()).subscribe(
                                    { showTip("向下滑才会继续计时哦") },
                                    TimerErrorIgnoreConsumer
                            ).also { disposables?.add(it) }
                }
                // Every 6 ticks the shared position is re-synced from the server.
                if (switchCount<=0){
                    requestReadTiming()
                }
                localTime++
                Logger.d("onAnimationRepeat", "localTime = $localTime")
            }

            override fun onAnimationEnd(animation: Animator?) {
            }

            override fun onAnimationCancel(animation: Animator?) {
            }

            override fun onAnimationStart(animation: Animator?) {
            }
        })
    }

    /**
     * 拉取阅读信息，单次拉取不播放动画
     *
     */
    private fun requestReadTiming(){
        // Updates the shared `Countdown` and repositions the running animator without restarting
        // it. `switchCount` is reset when the request is made, not when the response arrives.
        val disposable = ApiRepository.getReadTiming(topicId).subscribe(
                { resp ->
                    Logger.d("readTiming", "offset = ${resp.offset}")
                    countdown.count = resp.incoming.toLong()
                    countdown.time = resp.offset.toFloat()
                    countdown.expected = resp.expected
                    syncAnimatorState()
                    if (resp.cycleComplete) {
                        showCompleteEffect()
                    }
                },
                ReadTimingErrorLogger
        )
        disposables?.add(disposable)
        switchCount = 6

    }
    /**
     * 开始动画，拉取阅读记录，播放动画
     *
     */
    private fun readTimingAndPlay(isStart: Boolean) {
        Logger.d("CountDownViewWrap", "readTiming")
        val disposable = ApiRepository.getReadTiming(topicId).subscribe(
                { onReadTiming(it, isStart) },
                ReadTimingStartErrorLogger
        )
        disposables?.add(disposable)
        switchCount = 6
    }

    /**
     * The state becomes PLAYING only after a successful response, so a failed fetch leaves
     * `startCountdown` free to try again.
     */
    private fun onReadTiming(resp: ReadTimingResp, isStart: Boolean) {
        countdown.count = resp.incoming.toLong()
        countdown.time = resp.offset.toFloat()
        countdown.expected = resp.expected
        // Fully stops the animator before resyncing and starting again.
        animator.cancel()
        animator.end()
        syncAnimatorState()
        animator.start()
        if (resp.cycleComplete) {
            showCompleteEffect()
        }
        state = State.PLAYING
        if (isStart) {
            localTime = 0
        }
    }

    private fun showCompleteEffect() {
        GifLoader.loadGif(R.drawable.ic_countdown_rotate, ivCenter)
        tvIncome.text = "+" + countdown.count
        completeAnimator.start()
        // Disposing the previous timer keeps only one switch tip pending at a time.
        switchDisposable?.dispose()
        // Falls back to the "switch" daily key when `tipsType` is null.
        switchDisposable = Observable.timer(8L, TimeUnit.SECONDS)
                .filter { !checkAndRecordToday(tipsType ?: "switch") }
                .observeOn(AndroidSchedulers.mainThread()).subscribe(
                        { switchText?.let { showTip(it) } },
                        ErrorIgnoreConsumer
                ).also { disposables?.add(it) }
    }

    /**
     * A logged-in user always opens the record page. A logged-out user opens it on the first tap
     * ever and the login screen afterwards, because the persisted flag is set after every
     * logged-out tap.
     */
    private fun handleClick() {
        if (DataCenter.isLogin()) {
            openReadRecordWebView()
        } else {
            if (readingStatus) {
                SupportActivityUtils.startLoginActivity()
            } else {
                openReadRecordWebView()
            }
            readingStatus = true
            SPUtils.getInstance("countdown").put("reading_status", readingStatus)
        }
        onClickListener?.onCountdownClick()
    }

    private fun openReadRecordWebView() {
        // The page is served from the configured web host.
        val url = BaseApiConstant.HOST_WEB_URL + "/activity/share-money/read-record"
        ARouterAgent.build("/app/webview_index").withString("url", url).navigation()


    }

    private fun showTip(text: String) {
    }

    private fun syncAnimatorState() {
        // Truncates the position to whole seconds. Example: offset 12.7 gives tick 12, drawn
        // progress 9 and a play time of 12000 ms.
        animatorCount = countdown.time.toLong()
        countdownView.setDrawTime(animatorCount - 3f)
        animator.currentPlayTime = animatorCount * 1000
        resetCompleteView()
    }

    fun setBottomText(text: String) {
    }

    fun resetCompleteView() {
    }

    /**
     * `time` is seconds into the cycle, `count` comes from `incoming` and is shown as "+count",
     * and `expected` is copied from the response.
     */
    data class Countdown(
            var time: Float,
            var count: Long,
            var expected: Int
    )

    /**
     * Shared by every instance, so the cycle position and shown topics persist across recreated
     * views.
     */
    companion object {
        private var startCount = 0
        private val shownTopics: MutableMap<String, Boolean> = HashMap()
        private var countdown = Countdown(0f, 0L, 0)
    }
}
