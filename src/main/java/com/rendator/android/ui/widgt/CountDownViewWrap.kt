/*
 * A draggable floating widget that shows a 40-second reading countdown, driven by a one-second
 * repeating ValueAnimator whose position is resynced from the read-timing API. startCountdown, or
 * a login event, fetches the server offset, restores the animator to it and starts it. Each repeat
 * advances a whole-second counter, refetches every 6 repeats and, with needWait set, pauses every
 * 8. When the server reports a finished cycle the earn animation plays and a delayed tip may
 * follow. Progress lives in the companion countdownData, so every instance shares it, and a tap
 * opens the read record or the login screen depending on login state and a stored flag.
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
import com.rendator.android.network.api2.ApiRepository
import com.rendator.android.netdata.topic.ReadTimingResp
import com.rendator.common.basic.util.Logger
import com.rendator.common.utils.EventBusUtils
import com.rendator.common.utils.SPUtils
import com.rendator.common.utils.ScreenUtils
import com.rendator.support.constants.BaseApiConstant
import com.rendator.support.data.DataCenter
import com.rendator.support.thirdparty.arouter.ARouterAgent
import com.rendator.support.thirdparty.eventbus.event.UserLoginEvent
import com.rendator.support.utils.SupportActivityUtils

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer
import io.reactivex.Observable

import java.util.Calendar
import java.util.concurrent.TimeUnit

import kotlinx.android.synthetic.main.view_count_down.view.*

import org.greenrobot.eventbus.Subscribe
import org.jetbrains.anko.dip
import org.jetbrains.anko.imageResource

class CountDownViewWrap(context: Context, attrs: AttributeSet?)
	: FrameLayout(context, attrs) {

	companion object {
		/**
		 * Keyed by topic id; together with tipShowCount it keeps the login tip for logged-out
		 * users to topics not yet marked and to fewer than 3 showings per process.
		 */
		private val tipShownByTopic: MutableMap<String?, Boolean> = HashMap()
		private var tipShowCount = 0

		// Shared by all instances so the progress survives between pages
		private var countdownData = Countdown(0f, 0L, 0)
	}

	private val screenWidth = ScreenUtils.getScreenWidth()
	private val screenHeight = ScreenUtils.getScreenHeight()
	private var downX = 0
	private var downY = 0
	/**
	 * Every Rx subscription is added here when it is set; if it is left null, the timers and
	 * requests are not tracked for disposal.
	 */
	var disposables: CompositeDisposable? = null

	/**
	 * Sum of absolute per-move offsets since the last ACTION_UP; under 5 px the gesture counts as
	 * a tap.
	 */
	private var dragDistance: Int = 0

	/**
	 * Cached copy of the stored reading_status flag, refreshed in startCountdown and set by the
	 * first logged-out tap.
	 */
	private var readingStatus: Boolean = false

	enum class State {
		PLAYING, PAUSE, STOP
	}

	init {
		View.inflate(context, R.layout.view_count_down, this)
		initAnimators()
	}

	constructor(context: Context) : this(context, null)

	// Registered while attached, so that a UserLoginEvent restarts timing through login().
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
		val x = event?.x?.toInt() ?: 0
		val y = event?.y?.toInt() ?: 0

		when (event?.action) {
			MotionEvent.ACTION_DOWN -> {
				downX = x
				downY = y
			}

			MotionEvent.ACTION_MOVE -> {
				val offsetX = x - downX
				val offsetY = y - downY
				// Dragging moves the view by editing its margins, so this cast needs the view's
				// layout params to be FrameLayout.LayoutParams.
				val layoutParams = layoutParams as LayoutParams
				var newMarginX = layoutParams.leftMargin + offsetX
				var newMarginY = layoutParams.topMargin + offsetY
				val width = measuredWidth / 2
				val height = measuredHeight / 2

				// An axis keeps its move if the view stays within half its size past the screen
				// edges, or if the move heads back inward. For example, with measuredWidth 100,
				// leftMargin may reach -50, but any further leftward move is dropped.
				if ((newMarginX >= -width || offsetX >= 0) && (newMarginX <= screenWidth - width || offsetX <= 0)) {
					layoutParams.leftMargin = newMarginX
				}
				if ((newMarginY >= -height || offsetY >= 0) && (newMarginY <= screenHeight - height || offsetY <= 0)) {
					layoutParams.topMargin = newMarginY
				}
				setLayoutParams(layoutParams)
				dragDistance += Math.abs(offsetX)
				dragDistance += Math.abs(offsetY)
			}
			MotionEvent.ACTION_UP -> {
				if (dragDistance < 5) {
					onCountdownTapped()
				}
				dragDistance = 0
			}
		}
		// Consuming every event, including DOWN, is what keeps MOVE and UP coming to this view.
		return true
	}

	@Subscribe
	fun login(event: UserLoginEvent) {
		startCountdown()
	}

	var topicId = ""

	/**
	 * Returns at once while PLAYING, so it can resume from PAUSE or STOP; a null topicId keeps the
	 * current one, which the login event relies on.
	 */
	fun startCountdown(topicId: String? = null) {
		if (state == State.PLAYING) {
			return
		}
		topicId?.let {
			this.topicId = it
		}

		if (!DataCenter.isLogin() && tipShownByTopic[topicId] != true && tipShowCount < 3) {
			tvTip.visibility = View.VISIBLE
			tvTip.postDelayed(object : Runnable {
				override fun run() {
					tvTip.visibility = View.GONE
				}
			}, 2000)
		} else {
			tvTip.visibility = View.GONE
		}

		readingStatus = SPUtils.getInstance("countdown").getBoolean("reading_status", false)
		if (readingStatus) {
			tvTip.text = "未登录时无法获取金花和提现哦"
		} else {
			tvTip.text = "登录后根据阅读时长赚金花，金花可提现"
		}
		tipShownByTopic[this.topicId] = true
		// Counts every call that gets past the PLAYING check, whether or not the tip was shown.
		tipShowCount++

		if (!DataCenter.isLogin()) {
			// Logged-out users only see the tip; no timing is fetched until a UserLoginEvent calls
			// this again.
			return
		}
		startReadTiming(true)
	}

	/**
	 * Stops the repeating animator while the shared countdownData keeps the last progress; a later
	 * startCountdown resyncs from the server.
	 */
	fun pauseCountdown() {
		if (state == State.PAUSE) {
			return
		}
		Logger.d("CountDownViewWrap", "onPause")
		animator.cancel()
		animator.end()

		state = State.PAUSE
	}

	/**
	 * Set to PLAYING only once a read-timing request succeeds, so while a request is pending or
	 * after it fails, startCountdown can run again.
	 */
	private var state = State.STOP

	private lateinit var animator: ValueAnimator
	/**
	 * Whole seconds into the 40-second cycle, 0 to 39 after each repeat; restoreCountdown derives
	 * it from the server offset.
	 */
	private var animatorCount = 0L
	/**
	 * Last value the update listener passed to setDrawTime, used to keep the drawn progress from
	 * stepping back.
	 */
	private var drawProgress = 0.0f

	/**
	 * Check-and-mark: returns whether the timestamp stored under userId_key falls within today's
	 * local day. If it does not, it stores now, so the first call on a day returns false and later
	 * calls return true. A missing entry reads as -1 and counts as not shown.
	 */
	private fun isShownToday(key: String): Boolean {
		val lastTime = SPUtils.getInstance("countdown_last_time")
				.getLong(DataCenter.getUserId() + "_" + key, -1L)
		var shownToday: Boolean
		val calendar = Calendar.getInstance()
		calendar.set(Calendar.HOUR_OF_DAY, 0)
		calendar.set(Calendar.MINUTE, 0)
		calendar.set(Calendar.SECOND, 0)
		calendar.set(Calendar.MILLISECOND, 0)
		val startTime = calendar.timeInMillis

		calendar.add(Calendar.DAY_OF_MONTH, 1)
		val endTime = calendar.timeInMillis - 1
		shownToday = startTime + 1 <= lastTime && endTime >= lastTime
		if (!shownToday) {
			SPUtils.getInstance("countdown_last_time")
					.put(DataCenter.getUserId() + "_" + key, System.currentTimeMillis())
		}
		return shownToday
	}

	private fun showTipText(text: String) {
		tvTip.visibility = View.VISIBLE
		tvTip.text = text
		tvTip.postDelayed(object : Runnable {
			override fun run() {
				tvTip.visibility = View.GONE
			}
		}, 2000)
	}

	/**
	 * One animator cycle is one second; the fraction from 0 to 1 is added to animatorCount to give
	 * sub-second progress.
	 */
	private fun initAnimators() {
		animator = ValueAnimator.ofFloat(0f, 1f)
		animator.duration = 1000L
		animator.interpolator = LinearInterpolator()
		animator.repeatCount = ValueAnimator.INFINITE
		animator.addUpdateListener {
			val time = animator.animatedValue as Float
			if (time < 1 && DataCenter.isLogin()) {
				countdownData.time = animatorCount % 40 + time
				// The drawn time lags the counter by 3 s and wraps into the 40-second range. For
				// example, animatorCount 1 with fraction 0.5 gives -1.5, which is drawn as 38.5.
				val count = animatorCount + time - 3
				val realCount = if (count < 0) {
					count + 40
				} else {
					count
				}
				// Only move forward, except when wrapping around from the end of a cycle
				if (realCount <= 0 || realCount > drawProgress ||
						(drawProgress > 35 && realCount < 5)) {
					countdownView.setDrawTime(realCount)

					drawProgress = realCount
				}
			}
		}
		animator.addListener(object : Animator.AnimatorListener {

			// Runs on each repeat of the one-second cycle. It advances and wraps the counter (39
			// becomes 0, drawn as -3) and drives the wait and refetch countdowns.
			override fun onAnimationRepeat(animation: Animator) {
				remainingCycles--
				animatorCount++
				Logger.d("onAnimationRepeat", "animatorCount + $animatorCount")
				remainingTicks--
				animatorCount %= 40
				countdownData.time = animatorCount.toFloat()
				countdownView.setDrawTime(animatorCount - 3f)
				// With needWait set, timing pauses once remainingCycles is used up, and the next
				// resume gets 8 cycles again. After 8 s, the scroll hint appears at most once per
				// day window.
				if (needWait && remainingCycles <= 0) {
					remainingCycles = 8
					pauseCountdown()
					// The hint waits 8 s and is shown only on the first check of the day for the
					// scroll key.
					val timerDisposable = Observable.timer(8L, TimeUnit.SECONDS)
							.filter { !isShownToday("scroll") }
							.observeOn(AndroidSchedulers.mainThread())
							.subscribe(Consumer {
								showTipText("向下滑才会继续计时哦")
							}, WaitTimeoutErrorHandler)
					disposables?.add(timerDisposable)
					waitDisposable = timerDisposable
				}
				// Every 6 repeats the local count is resynced from the server; fetchReadTiming
				// resets remainingTicks to 6.
				if (remainingTicks <= 0) {
					fetchReadTiming()
				}
				localTime++
				Logger.d("onAnimationRepeat", "localTime = $localTime")
			}

			override fun onAnimationCancel(animation: Animator?) {
			}

			override fun onAnimationStart(animation: Animator?) {

			}

			override fun onAnimationEnd(animation: Animator?) {
			}
		})
	}

	/**
	 * When true, timing pauses after every 8 repeats until startCountdown is called again.
	 */
	var needWait = false

	private var remainingCycles = 8

	private var remainingTicks = 6

	/**
	 * Unlike startReadTiming, it only repositions the running animator from the response and
	 * leaves state and localTime alone. remainingTicks is reset when the request is issued, not
	 * when it answers.
	 */
	private fun fetchReadTiming() {
		val timeDisposable = ApiRepository
				.getReadTiming(topicId).subscribe(Consumer<ReadTimingResp> { readTiming ->
					Logger.d("readTiming", "offset = ${readTiming.offset}")
					countdownData.count = readTiming.incoming.toLong()
					countdownData.time = readTiming.offset.toFloat()
					countdownData.expected = readTiming.expected
					restoreCountdown()

					if (readTiming.cycleComplete) {
						showEarnAnimation()
					}
				}, ReadTimingErrorHandler)
		disposables?.add(timeDisposable)
		remainingTicks = 6
	}

	/**
	 * Cancels and restarts the animator at the server offset, then marks the state PLAYING;
	 * fromStart also zeroes localTime.
	 */
	private fun startReadTiming(fromStart: Boolean) {
		Logger.d("CountDownViewWrap", "readTiming")
		val timeDisposable = ApiRepository
				.getReadTiming(topicId).subscribe(Consumer<ReadTimingResp> {
					countdownData.count = it.incoming.toLong()
					countdownData.time = it.offset.toFloat()
					countdownData.expected = it.expected

					animator.cancel()
					animator.end()

					restoreCountdown()
					animator.start()

					if (it.cycleComplete) {
						showEarnAnimation()
					}

					state = State.PLAYING

					if (fromStart) {
						localTime = 0
					}
				}, ResumeReadTimingErrorHandler)
		disposables?.add(timeDisposable)
		remainingTicks = 6
	}

	data class Countdown(var time: Float, var count: Long,
	                     var expected: Int)

	private var waitDisposable: Disposable? = null

	var switchText: String? = null

	private var switchDisposable: Disposable? = null

	/**
	 * Built on first use from showEarnAnimation, after the layout is inflated. After a 500 ms
	 * delay, tvIncome rises 40 dp while fading in over 1 s, then fades out over 1 s.
	 */
	private val completeAnimatorLazy = lazy(object : Function0<AnimatorSet> {
		override fun invoke(): AnimatorSet {
			val translationYAnimator = ObjectAnimator.ofFloat(tvIncome, "translationY",
					0f, -context.dip(40).toFloat())
			translationYAnimator.duration = 1000
			val fadInAnimator =
					ObjectAnimator.ofFloat(tvIncome, "alpha", 0f, 1f)
			fadInAnimator.duration = 1000
			val fadOutAnimator =
					ObjectAnimator.ofFloat(tvIncome, "alpha", 1f, 0f)
			fadOutAnimator.duration = 1000

			return AnimatorSet().apply {
				startDelay = 500
				play(translationYAnimator).with(fadInAnimator).before(fadOutAnimator)
				addListener(object : Animator.AnimatorListener {
					override fun onAnimationRepeat(animation: Animator?) {
					}

					override fun onAnimationCancel(animation: Animator?) {
					}

					override fun onAnimationStart(animation: Animator?) {
					}

					// Resets tvIncome so the next run starts from its base position, invisible,
					// and swaps in the static earn icon.
					override fun onAnimationEnd(animation: Animator?) {
						ivCenter.imageResource = R.drawable.ic_countdown_earn
						tvIncome.alpha = 0f
						tvIncome.translationY = 0f
						showCenterIcon()
					}

				})
			}
		}

	})

	private val completeAnimator by completeAnimatorLazy

	private fun showEarnAnimation() {
		GifLoader.loadGif(R.drawable.ic_countdown_rotate, ivCenter)
		tvIncome.text = "+${countdownData.count}"
		completeAnimator.start()

		// Only the latest pending switch tip survives: an earlier 8-second timer is disposed
		// before a new one starts.
		switchDisposable?.dispose()
		val filter = Observable.timer(8L, TimeUnit.SECONDS)
				.filter({ !isShownToday(tipsType ?: "switch") })
		val switchDisposable = filter.observeOn(AndroidSchedulers.mainThread())
				.subscribe(Consumer {
					switchText?.let {
						showTipText(it)
					}
				}, SwitchTextErrorHandler)
		disposables?.add(switchDisposable)
		this.switchDisposable = switchDisposable
	}

	var tipsType: String? = null

	fun showCenterIcon() {
		tvCenter.visibility = View.GONE
		ivCenter.visibility = View.VISIBLE
	}

	private var localTime = 0

	/**
	 * When logged in, a tap opens the read record. When logged out, the first tap opens the read
	 * record and sets the stored reading_status flag, and later taps go to login. The listener is
	 * notified in every case.
	 */
	private fun onCountdownTapped() {
		if (DataCenter.isLogin()) {
			openReadRecord()
		} else {
			if (readingStatus) {
				SupportActivityUtils.startLoginActivity()
			} else {
				openReadRecord()
			}
			readingStatus = true
			SPUtils.getInstance("countdown").put("reading_status", readingStatus)
		}
		onClickListener?.onCountdownClick()
	}

	private fun openReadRecord() {
		val url = BaseApiConstant.HOST_WEB_URL +
				"/activity/share-money/read-record"
		ARouterAgent.build("/app/webview_index")
				.withString("url", url).navigation()
	}

	private fun restoreCountdown() {
		// Truncates the server offset to whole seconds. For example, 12.7 becomes 12, which is
		// drawn as 9 and seeked to 12000 ms.
		animatorCount = countdownData.time.toLong()
		countdownView.setDrawTime(animatorCount - 3f)
		animator.setCurrentPlayTime(animatorCount * 1000)
		showCenterIcon()
	}


	var onClickListener: OnCountdownClickListener? = null

	interface OnCountdownClickListener {
		fun onCountdownClick()
	}

	fun setBottomText(text: String) {
		tv.text = text
	}

}
