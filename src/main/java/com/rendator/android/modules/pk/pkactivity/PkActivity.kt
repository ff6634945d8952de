/*
 * Runs a two-player quiz match screen: it reads a RoomData from the launching intent, passes it to
 * the presenter, shows both players, plays the current question video in a loop, embeds a web
 * answer page and shows a per-second countdown in the title. The presenter polls and reports back
 * through onRoomDataLoaded, which does one of three things: it opens the result screen on status
 * 4, starts a new round when the round number has grown, or otherwise only refreshes the scores.
 * The main-looper handler is shared by the countdown, the delayed web view capture, the next-round
 * prompt dismissal and event-bus handling, so clearing it in onDestroy stops all of them. Back
 * presses during status 3 ask the player to confirm giving up instead of leaving.
 */
package com.rendator.android.modules.pk.pkactivity

import android.os.Handler
import android.os.Looper
import android.view.View
import android.view.WindowManager
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.rendator.android.R
import com.rendator.android.modules.base.mvp.MVPActivity
import com.rendator.android.modules.pk.room.PkVideoQuestionDownSlideEvent
import com.rendator.android.modules.pk.room.PkNavigator
import com.rendator.android.modules.pk.widget.NetDisconnectedDialog
import com.rendator.android.modules.pk.widget.NextRoundPromptDialog
import com.rendator.android.modules.pk.widget.PkExitDialog
import com.rendator.android.modules.pk.widget.PkVideoPlayer
import com.rendator.android.modules.webview.WebJsBridge
import com.rendator.android.modules.webview.WebViewFragment
import com.rendator.android.netdata.pk.PkGiveUpResp
import com.rendator.android.netdata.pk.RoomData
import com.rendator.android.netdata.pk.UserMessage
import com.rendator.common.cleanarchitecture.AvatarView
import com.rendator.common.intergation.stat.StatAgent
import com.rendator.common.intergation.stat.internal.BundleBuilder
import com.rendator.common.manager.network.IOnNetworkStateChangedListener
import com.rendator.common.manager.network.NetworkStateManager
import com.rendator.common.utils.BarUtils
import com.rendator.common.utils.GsonUtil
import com.rendator.common.utils.ToastUtils
import com.rendator.common.utils.WidgetUtils
import com.rendator.support.constants.BaseApiConstant
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import wendu.dsbridge.DWebView
import wendu.dsbridge.OnReturnValue

class PkActivity : MVPActivity<PkPresenter>(), PkContract.PkView {
    override fun getContentViewId(): Int = R.layout.activity_pk

    /**
     * The presenter is built around the activity's composite disposable, so its subscriptions
     * share the activity's disposal.
     */
    override fun createPresenter(): PkPresenter = PkPresenter(getCompositeDisposable())

    override fun initTitleBar() {

    }

    /**
     * These views are set in findViews and stay nullable, so the safe calls below do nothing if a
     * view is missing from the layout.
     */
    private var titleTv: TextView? = null
    private var leftFlagTv: TextView? = null
    private var rightFlagTv: TextView? = null
    private var leftGradeTv: TextView? = null
    private var rightGradeTv: TextView? = null
    private var desTv: TextView? = null
    private var questionTv: TextView? = null

    private var videoPlayer: PkVideoPlayer? = null
    private var webViewContainer: FrameLayout? = null

    /**
     * The fragment is created in initWebFragment, and webView is filled only 700 ms after the
     * fragment is committed, so a push to the page before then is skipped.
     */
    private var webViewFragment: WebViewFragment? = null
    private var pkWebModel: WebJsBridge? = null
    private var webView: DWebView? = null

    // 当前是第几条题
    private var roundCount = 0
    // 剩余时间
    private var remainTime = 0L
    // 一条只回调一次
    private var lastProgressTime = 0L

    /**
     * Everything posted here runs on the main thread, which lets posted work touch views directly.
     */
    private val handler = Handler(Looper.getMainLooper())

    private val pkPresenter: PkPresenter
        get() = super.presenter

    /**
     * Each dialog is created on first use and then reused, so repeated show calls do not stack new
     * instances.
     */
    private var giveUpDialog: PkExitDialog? = null
    private var waitDialog: NetDisconnectedDialog? = null
    private var loadingDialog: NextRoundPromptDialog? = null

    override fun initPreviewSetContentView() {
        super.initPreviewSetContentView()
        // Keeps the screen awake for the whole match, because the player may only watch the video
        // without touching the screen.
        window.setFlags(
            WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
            WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON
        )
    }

    override fun initData() {
        super.initData()
        // The view is attached and EventBus is registered only when the extra is present;
        // otherwise a toast is shown and the screen closes.
        intent?.getParcelableExtra<RoomData>("roomData")?.let {
            pkPresenter.attachView(this)
            pkPresenter.setRoomData(it)
            EventBus.getDefault().register(this)
        } ?: kotlin.run {
            ToastUtils.showShort("对战数据出错！")
            finish()
        }
    }

    override fun findViews() {
        BarUtils.immersive(this, null)

        findViewById<ImageView>(R.id.activityPkBackIv).setOnClickListener {
            handleBackPress()
        }

        titleTv = findViewById(R.id.activityPkTitleTv)
        leftFlagTv = findViewById(R.id.activityPkLeftAvatarFlagTv)
        rightFlagTv = findViewById(R.id.activityPkRightAvatarFlagTv)
        leftGradeTv = findViewById(R.id.activityPkLeftGradeTv)
        rightGradeTv = findViewById(R.id.activityPkRightGradeTv)
        desTv = findViewById(R.id.activityPkDesTv)
        questionTv = findViewById(R.id.activityPkQuestionTv)
        videoPlayer = findViewById(R.id.activityPkVideoPlayer)
        webViewContainer = findViewById(R.id.activityPkWebViewFl)
        // Fires when playback is in the last second of the video, at most once every 2 s. With
        // duration 30000 and position 29500, the checks 29500 <= 30000 and 29500 > 29000 both
        // pass. Because the video loops, each pass near the end can open the answer page again.
        videoPlayer?.setGSYVideoProgressListener { _, _, currentPosition, duration ->
            if (currentPosition <= duration &&
                    currentPosition > duration - 1000 &&
                    System.currentTimeMillis() - lastProgressTime > 2000) {
                lastProgressTime = System.currentTimeMillis()
                showWebViewIfUnanswered()
            }
        }
    }

    override fun setViewsValue() {
        // If no room data is held, nothing here runs, including polling and network listening.
        pkPresenter.roomData()?.let { data ->
            data.roomUserList?.let {
                // Binds the avatars only when there are at least two users: index 0 goes on the
                // left and index 1 on the right.
                if (it.size >= 2) {
                    bindUserView(it[0].userMessage,
                        findViewById(R.id.activityPkLeftAvatar),
                        findViewById(R.id.activityPkLeftNameIv),
                        findViewById(R.id.activityPkLeftSexIv))
                    bindUserView(it[1].userMessage,
                        findViewById(R.id.activityPkRightAvatar),
                        findViewById(R.id.activityPkRightNameIv),
                        findViewById(R.id.activityPkRightSexIv))
                }
            }
            questionTv?.setOnClickListener {
                showWebViewContainer()
            }
            // The web fragment is created before refreshRound, so the first round reaches the page
            // through extraData rather than a pushed handler call.
            initWebFragment()
            refreshRound()
            pkPresenter.startPolling()
            NetworkStateManager.register(networkListener)
            // This timer is ended in showResult, where the match id and both user ids are
            // attached.
            StatAgent.trackTimerStart("question_pk_end")
        }
    }

    /**
     * 恢复，进入界面或切换下一个问题
     */
    private fun restoreContent() {
        // The return on an empty url leaves the whole method, so the previous video stays as it
        // is.
        pkPresenter.roomData()?.let { data ->
            data.currentRound?.question?.let { question ->
                if (question.url.isNullOrEmpty()) return
                val coverImageUrl = question.cover
                val topicId = question.topicId
                // The player is set to loop from position 0 and starts at once, with the cover as
                // its thumbnail; any exception during setup is printed and ignored.
                videoPlayer?.apply {
                    try {
                        isLooping = true
                        backButton.visibility = View.GONE
                        this.setTopicId(topicId ?: "")
                        this.setPosition(0)
                        this.setUp(question.url, true, null)
                        this.onPrepared()
                        this.startPlayLogic()
                        this.loadThumbnail(coverImageUrl ?: "", -1)
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }

                }
            }
        }
    }

    /**
     * The round number from the server is compared with the local one. With a local roundCount of
     * 2, a reported 3 starts a new round, while a reported 2 only updates the scores and the
     * answer prompt. Null data pauses the video and closes the screen.
     */
    override fun onRoomDataLoaded(data: RoomData?) {
        data?.let {
            if (data.status == 4) {
                showResult(data)
            } else {
                if ((data.roundCount ?: 0) > roundCount) {
                    refreshRound()
                } else {
                    refreshScoreLabels()
                }
            }
        } ?: kotlin.run {
            videoPlayer?.onVideoPause()
            finish()
        }
    }

    override fun onResume() {
        super.onResume()
        // Video and polling resume only when the status is 3; in any other status they stay paused
        // after onPause.
        pkPresenter.roomData()?.status?.let {
            if (it == 3) {
                videoPlayer?.onVideoResume()
                pkPresenter.resumePolling()
            }
        }
    }

    override fun onPause() {
        super.onPause()
        videoPlayer?.onVideoPause()
        pkPresenter.pausePolling()
    }

    override fun onDestroy() {
        super.onDestroy()
        NetworkStateManager.unRegister(networkListener)
        // Drops the countdown ticks, the pending web view capture, the pending prompt dismissal
        // and any posted event handling all at once.
        handler.removeCallbacksAndMessages(null)
        pkPresenter.releasePolling()
        videoPlayer?.release()
        stopCountdown()
        pkWebModel = null

        EventBus.getDefault().unregister(this)
        dismissGiveUpDialog()
        dismissWaitDialog()
        dismissLoadingDialog()
    }

    /**
     * 如果没有回答则显示WebView
     */
    private fun showWebViewIfUnanswered() {
        pkPresenter.roomData()?.let {
            if (it.currentRound?.answer == null) {
                showWebViewContainer()
            }
        }
    }

    /**
     * An empty avatar string is passed when the user has no avatar, so the named default image can
     * be used.
     */
    private fun bindUserView(userMessage: UserMessage?, avatarView: AvatarView?, nameTv: TextView?, sexImg: ImageView?) {
        avatarView?.loadAvatarImg(userMessage?.avatar ?: "", "common_default_user_avatar")
        nameTv?.text = userMessage?.name ?: ""
        when {
            // The sex code "1" shows the male icon and "2" the female icon; any other value,
            // including null, clears the image.
            userMessage?.sex == "1" -> sexImg?.setImageResource(R.drawable.ic_pk_man02)
            userMessage?.sex == "2" -> sexImg?.setImageResource(R.drawable.ic_pk_woman02)
            else -> sexImg?.setImageDrawable(null)
        }
    }

    private fun initWebFragment() {
        val url = BaseApiConstant.HOST_WEB_URL + "/question-answer/pk"
        webViewFragment = WebViewFragment.newInstance(url)
        webViewFragment?.let { fragment ->
            pkWebModel = fragment.jsBridge
            pkPresenter.roomData()?.apply {
                val data = this.currentRound
                if (null != data) {
                    pkWebModel?.extraData = data
                }
            }
            supportFragmentManager.beginTransaction()
                    .replace(R.id.activityPkWebViewFl, fragment)
                    .commit()
            // The fragment's web view is read only after this delay, once the committed fragment
            // has had time to create it.
            handler.postDelayed({
                fragment.webView?.setBackgroundColor(2)
                webView = fragment.webView
            }, 700)
        }
    }

    private fun showWebViewContainer() {
        webViewContainer?.visibility = View.VISIBLE
    }

    private fun hideWebViewContainer() {
        webViewContainer?.visibility = View.GONE
    }

    private fun refreshScoreLabels() {
        pkPresenter.roomData()?.let { data ->
            if (data.roomUserList?.size ?: 0 >= 2) {
                val leftRightCount = data.roomUserList!![0].rightCount ?: 0
                val leftScore = data.roomUserList!![0].score ?: 0
                leftGradeTv?.text = "答对 $leftRightCount 题得 $leftScore 分"

                val rightRightCount = data.roomUserList!![1].rightCount ?: 0
                val rightScore = data.roomUserList!![1].score ?: 0
                rightGradeTv?.text = "答对 $rightRightCount 题得 $rightScore 分"

                // The flag marks the leader: a left score of 30 against 20 shows only the left
                // flag, and a tie hides both.
                if (leftScore > rightScore) {
                    leftFlagTv?.let { WidgetUtils.setVisibility(it, View.VISIBLE) }
                    rightFlagTv?.let { WidgetUtils.setVisibility(it, View.GONE) }
                } else if (leftScore < rightScore) {
                    leftFlagTv?.let { WidgetUtils.setVisibility(it, View.GONE) }
                    rightFlagTv?.let { WidgetUtils.setVisibility(it, View.VISIBLE) }
                } else {
                    leftFlagTv?.let { WidgetUtils.setVisibility(it, View.GONE) }
                    rightFlagTv?.let { WidgetUtils.setVisibility(it, View.GONE) }
                }
            }

            // The prompt switches between asking for an answer and viewing one, based on whether
            // the current round has an answer.
            if (data.currentRound?.answer == null) {
                questionTv?.text = "点我答题"
            } else {
                questionTv?.text = "我的答题"
            }
        }
    }

    /**
     * Stores the new round number first, so the next poll compares against it. It then restarts
     * the countdown, loads the video, resets the scores and hides the answer page.
     */
    private fun refreshRound() {
        pkPresenter.roomData()?.let {
            roundCount = it.roundCount ?: 0
            remainTime = it.currentRound?.remainTime ?: 0
            startCountdown()
            restoreContent()
            refreshScoreLabels()
            hideWebViewContainer()
            // Round 1 gets no prompt and no push, because its question already reached the page
            // through the bridge in initWebFragment.
            if (roundCount > 1) {
                showLoadingDialog()
            }
            if (roundCount > 1) {
                pushNextQuestionToWeb()
            }
        }
    }

    /**
     * Sends the current round as JSON to the page's handler, but only once webView has been
     * captured. The bridge's extraData is updated in any case, so the page can still read it
     * later.
     */
    private fun pushNextQuestionToWeb() {
        pkPresenter.roomData()?.currentRound?.let {
            val json = GsonUtil.toJson(it)
            if (null != json) {
                webView?.callHandler("pkNextQuestion", arrayOf(json), EmptyBridgeCallback)
            }
            pkWebModel?.extraData = it
        }
    }

    /**
     * Runs once a second on the handler and stops rescheduling itself when the remaining time
     * reaches zero.
     */
    private val countdownTask = object : Runnable {

        override fun run() {
            // 服务端剩余时间不大于本地时以服务端为准，否则本地每秒递减
            val newRemainTime = pkPresenter.roomData()?.currentRound?.remainTime ?: 0L
            // A server value of 8000 against a local 10000 is taken as is, while a server value of
            // 12000 lowers the local value to 9000. An unchanged server value equals remainTime
            // and is also taken as is, so ticks only move the display as new polled data arrives.
            if (newRemainTime <= remainTime) {
                remainTime = newRemainTime
            } else {
                remainTime -= 1000
                if (remainTime < 0) {
                    remainTime = 0
                }
            }
            refreshTitleTime()

            if (remainTime > 0) {
                // Removing the task before posting it keeps at most one pending tick.
                handler.removeCallbacks(this)
                handler.postDelayed(this, 1000)
            }
        }
    }

    private fun startCountdown() {
        // The first tick comes one second after the start, so the title keeps its previous text
        // until then.
        stopCountdown()
        handler.postDelayed(countdownTask, 1000)
    }

    private fun stopCountdown() {
        handler.removeCallbacks(countdownTask)
    }

    private fun refreshTitleTime() {
        // Converts milliseconds to whole seconds by integer division, so 8500 shows as "8".
        titleTv?.text = (remainTime / 1000).toString()
    }

    /**
     * The page's return value from pkNextQuestion is not used.
     */
    private object EmptyBridgeCallback : OnReturnValue<String> {
        override fun onValue(retValue: String?) {
        }
    }

    override fun onBackPressed() {
        // A visible answer page is closed first, so only a second back press reaches the give-up
        // or exit logic.
        if (webViewContainer != null
                && webViewContainer!!.visibility == View.VISIBLE) {
            hideWebViewContainer()
        } else {
            handleBackPress()
        }
    }

    /**
     * Shared by the system back key and the back icon. During status 3 it asks for confirmation;
     * in any other status, or with no room data, it releases the player and leaves.
     */
    private fun handleBackPress() {
        pkPresenter.roomData()?.let {
            if (it.status == 3) {
                showGiveUpDialog()
            } else {
                videoPlayer?.release()
                super.onBackPressed()
            }
        } ?: kotlin.run {
            videoPlayer?.release()
            super.onBackPressed()
        }

    }

    /**
     * EventBus delivers on the posting thread by default, so the view change is posted to the main
     * handler.
     */
    @Subscribe
    fun pkQuestionDownSlideEvent(event: PkVideoQuestionDownSlideEvent) {
        handler.post {
            hideWebViewContainer()
        }
    }

    /**
     * Without a room number no dialog is shown. The dialog keeps the room number it was first
     * created with.
     */
    private fun showGiveUpDialog() {
        pkPresenter.roomData()?.let { data ->
            val roomNum = data.roomNumber
            if (roomNum.isNullOrEmpty()) {
                return
            }
            if (giveUpDialog == null) {
                giveUpDialog = PkExitDialog(this, roomNum)
                giveUpDialog?.setListener(object : PkExitDialog.PkExitDialogListener {
                    // A response carrying room data leads to the result screen; a response without
                    // data stops polling and closes the screen.
                    override fun onGiveUpResult(resp: PkGiveUpResp) {
                        resp.data?.let {
                            showResult(it)
                        } ?: run {
                            pkPresenter.releasePolling()
                            finish()
                        }
                    }
                })
            }
            giveUpDialog?.show()
        }
    }

    private fun dismissGiveUpDialog() {
        giveUpDialog?.dismiss()
    }

    /**
     * 显示结果页
     */
    private fun showResult(data: RoomData) {
        // Stops the video, every dialog and polling before navigating, so no later poll result can
        // trigger another round or a second result screen.
        videoPlayer?.onVideoPause()
        dismissWaitDialog()
        dismissLoadingDialog()
        dismissGiveUpDialog()
        hideWebViewContainer()
        pkPresenter.releasePolling()
        PkNavigator.navigate(this, data, true)
        // Both user ids fall back to empty strings unless the list holds at least two users.
        val userId1 = if (data.roomUserList.isNullOrEmpty()
                || data.roomUserList!!.size < 2) "" else data.roomUserList!![0].userId ?: ""
        val userId2 = if (data.roomUserList.isNullOrEmpty()
                || data.roomUserList!!.size < 2) "" else data.roomUserList!![1].userId ?: ""
        val properties = BundleBuilder.newBuilder().put("pk_id", data.roomNumber ?: "")
                .put("user_id_01", userId1)
                .put("user_id_02", userId2)
                .build()
        StatAgent.trackTimerEnd("question_pk_end", properties)
    }

    private fun showWaitDialog() {
        if (waitDialog == null) {
            waitDialog = NetDisconnectedDialog(this)
        }
        waitDialog?.show()
    }

    private fun dismissWaitDialog() {
        waitDialog?.dismiss()
    }

    private fun showLoadingDialog() {
        if (loadingDialog == null) {
            loadingDialog = NextRoundPromptDialog(this)
        }
        loadingDialog?.show()
        // Each call schedules its own dismissal after 2 s, even when the dialog was already
        // showing.
        handler.postDelayed(object : Runnable {
            override fun run() {
                dismissLoadingDialog()
            }
        }, 2000)
    }

    private fun dismissLoadingDialog() {
        loadingDialog?.dismiss()
    }

    /**
     * Registered in setViewsValue and removed in onDestroy. Losing the network shows the wait
     * dialog, and switching to either mobile or wifi closes it.
     */
    private val networkListener = object : IOnNetworkStateChangedListener {
        override fun onDisconnected() {
            showWaitDialog()
        }

        override fun onChangeToMobile() {
            dismissWaitDialog()
        }

        override fun onChangeToWifi() {
            dismissWaitDialog()
        }
    }
}
