/*
 * Shows a vertically paged list of feed videos, one per page, with a web panel for a video's
 * answer page that can slide over the list. The presenter loads the list and calls back through
 * the view interface. `replaceVideoList` swaps the adapter data and the first item is then
 * selected. The snap helper selects each later page, and `onItemSelected` notifies the listener,
 * updates the adapter, may load the answer page and reports the view to the server. Playback-state
 * callbacks and `reportVideoStats` share `trackedTopicId`, `selectedTopicId` and `position` to
 * time how long each topic is watched. EventBus is registered in `onCreate` and unregistered in
 * `onDestroy`, and every delayed task is removed at destroy.
 */
package com.rendator.android.modules.pk.playback

import android.app.Activity
import android.content.Intent
import android.graphics.drawable.AnimationDrawable
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.support.v4.content.ContextCompat
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.PagerSnapHelper
import android.support.v7.widget.RecyclerView
import android.view.View

import com.rendator.android.R
import com.rendator.android.modules.feedvideo.VideoQuestionDownSlideEvent
import com.rendator.android.modules.feedvideo.model.FeedVideoService
import com.rendator.android.modules.feedvideo.model.info.FeedVideoInfo
import com.rendator.android.modules.feedvideo.player.CustomVideoPlayer
import com.rendator.android.modules.pk.playback.VideoPlaybackContract.PlaybackView
import com.rendator.android.modules.pk.playback.injection.PlaybackComponentImpl
import com.rendator.android.modules.pk.playback.injection.PlaybackModule
import com.rendator.android.modules.webview.WebViewFragment
import com.rendator.common.base.mvp.MvpBaseFragment
import com.rendator.common.basic.util.Logger
import com.rendator.common.network.api.ApiClient
import com.rendator.common.network.api.internal.ApiCallback
import com.rendator.common.network.api.internal.ApiSubscriber
import com.rendator.common.utils.BarUtils
import com.rendator.common.view.recyclerview.RvUtils
import com.rendator.support.constants.BaseApiConstant

import com.google.gson.JsonObject
import com.rendator.common.intergation.error.ResponseError
import com.rendator.common.network.api.internal.ApiResponse

import javax.inject.Inject

import kotlinx.android.synthetic.main.fragment_video_playback.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

import wendu.dsbridge.DWebView

/**
 * Acts as the question listener, so a question tap on a card opens the answer panel. Acts as the
 * presenter's view, so load results come back through `onVideoListLoaded` and `onLoadFailed`.
 */
class VideoPlaybackFragment : MvpBaseFragment<VideoPlaybackPresenter>(), FeedVideoAdapter.QuestionListener, PlaybackView {
    companion object {
        /**
         * The two numbers travel in the arguments bundle, but the listener is only stored on this
         * instance's field.
         */
        fun newInstance(roomNumber: String?, roundNumber: String?, listener: PlaybackListener?): VideoPlaybackFragment {
            val fragment = VideoPlaybackFragment()
            val args = Bundle()
            args.putString("roomNumber", roomNumber)
            args.putString("roundNumber", roundNumber)
            fragment.arguments = args
            fragment.listener = listener
            return fragment
        }
    }

    /**
     * Filled in `onCreate` from the arguments. A missing value stays empty.
     */
    private var roomNumber = ""
    private var roundNumber = ""
    private lateinit var snapHelper: PagerSnapHelper
    @Inject
    lateinit var mVideoPlaybackAdapter: FeedVideoAdapter
    private val feedVideoService: FeedVideoService = ApiClient.getService(FeedVideoService::class.java)
    var currentView: View? = null
    /**
     * Set when a seek completes and cleared on ordinary play. A match with `trackedTopicId` is
     * what `reportVideoStats` reports as played.
     */
    private var selectedTopicId: String? = null
    /**
     * Topic whose view timer is running, or null before anything has played.
     */
    private var trackedTopicId: String? = null
    /**
     * Adapter position captured when tracking of a topic starts, sent with that topic's stats.
     */
    private var position = -1
    /**
     * Index of the last selected item. It stays -1 until the first selection, and `onItemSelected`
     * uses it to ignore repeat selections.
     */
    private var activePosition = -1
    private var listener: PlaybackListener? = null
    /**
     * Counts automatic reloads after a failure and is reset by each successful load.
     */
    private var retryCount = 0
    /**
     * All posted and delayed work goes through this main-thread handler, so `onDestroy` can cancel
     * all of it with one call.
     */
    private val handler = Handler(Looper.getMainLooper())
    lateinit var loadingAnim: AnimationDrawable

    override fun onCreate(saveInstanceState: Bundle?) {
        super.onCreate(saveInstanceState)
        arguments?.run {
            roomNumber = getString("roomNumber") ?: ""
            roundNumber = getString("roundNumber") ?: ""
        }
        // The presenter gets the room and round parsed just above.
        mPresenter?.start(roomNumber, roundNumber)
        EventBus.getDefault().register(this)
    }

    override fun setupFragmentComponent() {
        PlaybackComponentImpl.builder().module(PlaybackModule(this)).build().inject(this)
    }

    override fun getLayoutId(): Int = R.layout.fragment_video_playback

    override fun initView(savedInstanceState: Bundle?) {
        val activity = activity ?: return
        // A list the presenter already holds is shown at once. A null or empty list is skipped.
        mPresenter?.getVideoList()?.takeIf { it.isNotEmpty() }?.let {
            mVideoPlaybackAdapter.addItems(it, true)
        }
        mVideoPlaybackAdapter.setQuestionListener(this)
        mVideoPlaybackAdapter.setActionListener(object : FeedVideoAdapter.ItemActionListener {
            override fun onBackClicked() {
                listener?.onReachStart()
            }

            override fun onProfileClicked() {
                listener?.onReachEnd()
            }
        })
        // The page is selected as soon as a fling's target is computed, before the scroll settles.
        // A negative or out-of-range target is passed on unchanged without selecting anything.
        snapHelper = object : PagerSnapHelper() {
            override fun findTargetSnapPosition(layoutManager: RecyclerView.LayoutManager?, velocityX: Int, velocityY: Int): Int {
                val pos = super.findTargetSnapPosition(layoutManager, velocityX, velocityY)
                if(pos >= 0 && pos < mVideoPlaybackAdapter.data.size){
                    mVideoPlaybackAdapter.data.get(pos)?.let {
                        onItemSelected(it, pos)
                    }
                }
                return pos
            }
        }
        snapHelper.attachToRecyclerView(feedVideoRecycler)
        RvUtils.wrapLinearRecyclerView(feedVideoRecycler)
        feedVideoRecycler.adapter = mVideoPlaybackAdapter
        // The cast requires the loading drawable to be an AnimationDrawable. The spinner starts
        // hidden until `showLoading`.
        loadingAnim = ContextCompat.getDrawable(activity, R.drawable.common_anim_loading) as AnimationDrawable
        loading?.setImageDrawable(loadingAnim)
        loading?.visibility = View.GONE
        mVideoPlaybackAdapter.setPlayStateListener(object : FeedVideoAdapter.PlaybackListener {
            override fun onPlaying(feedVideo: FeedVideoInfo) {
                Logger.d("OnVideoListener", "onChangeUiToPlayingShow")
                // Playback starting on the topic that was just seeked keeps `selectedTopicId` set,
                // so that topic is later reported as played.
                if (feedVideo.topicId == selectedTopicId) {
                    return
                }
                // A new topic closes the previous topic's timer first. For example, if topic A is
                // tracked and B starts, A is reported, and then B becomes tracked with its current
                // position and a fresh timer.
                if (trackedTopicId != feedVideo.topicId) {
                    reportVideoStats()
                    trackedTopicId = feedVideo.topicId
                    position = mVideoPlaybackAdapter.getCurrentPosition()
                    VideoFeedStats.startTimer()
                }
                selectedTopicId = null
            }

            override fun onPaused(feedVideo: FeedVideoInfo) {
            }

            override fun onSeekComplete(feedVideo: FeedVideoInfo, viewHolder: RecyclerView.ViewHolder) {
                Logger.d("OnVideoListener", "onSeekComplete")
                selectedTopicId = feedVideo.topicId
            }
        })
    }

    override fun initData(savedInstanceState: Bundle?) {
        // A fresh list is always requested. The spinner shows only when nothing is cached yet;
        // otherwise the first cached item is selected right away.
        mVideoPlaybackAdapter.notifyDataSetChanged()
        mPresenter?.getVideos()
        if (mVideoPlaybackAdapter.data.isEmpty()) {
            showLoading()
        } else {
            (mVideoPlaybackAdapter.getItem(0) as FeedVideoInfo?)?.let {
                onItemSelected(it, 0)
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // While the answer panel covers the list, video stays paused after the fragment resumes.
        if(feedWebView?.visibility == View.VISIBLE){
            com.shuyu.gsyvideoplayer.GSYVideoManager.onPause()
        }
    }

    override fun initListener() {
        activity ?: return
        feedVideoRecycler.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    feedVideoRecycler ?: return
                    val pos = (feedVideoRecycler.layoutManager as LinearLayoutManager).findLastCompletelyVisibleItemPosition()
                    val lastItem = (feedVideoRecycler.layoutManager as LinearLayoutManager).itemCount - 1
                    val newView = snapHelper.findSnapView(feedVideoRecycler.layoutManager)
                    // The very first settle on item 0, with no previous view, only records the
                    // view. Any later change of snapped view pauses all playback and starts the
                    // new page's player. For example, a swipe from item 0 to item 1 pauses item 0
                    // and starts item 1.
                    if (currentView != newView && (currentView != null || pos != 0)) {
                        com.shuyu.gsyvideoplayer.GSYVideoManager.onPause()
                        currentView = newView
                        val player = findVideoPlayer(currentView, recyclerView)
                        player?.apply {
                            startPlayLogic()
                        }
                    } else {
                        // The same view, or the first settle, just updates the remembered view
                        // without touching playback.
                        currentView = newView
                    }
                }
            }

            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {}
        })
        // The refresh button on the error view reloads manually.
        refreshVideos.setOnClickListener {
            mPresenter?.getVideos()
        }
    }

    override fun onQuestionClicked(feedVideoInfo: FeedVideoInfo) {
        // An empty url means only the placeholder fragment exists, so the page is loaded now.
        // Otherwise the loaded page is reused.
        if (webFragment.url.isNullOrEmpty()) {
            loadAnswerWebView(feedVideoInfo)
        } else {
            webFragment.view?.findViewById<DWebView>(R.id.mWebView)?.setBackgroundColor(2)
        }
        feedWebView?.visibility = View.VISIBLE
    }

    override fun onVideoListLoaded(feedVideoInfoList: MutableList<FeedVideoInfo>) {
        // After a successful load, item 0 is selected. If it was already active, `onItemSelected`
        // only hides the error view and returns.
        retryCount = 0
        replaceVideoList(feedVideoInfoList)
        (mVideoPlaybackAdapter.getItem(0) as FeedVideoInfo?)?.let {
            onItemSelected(it, 0)
        }
    }

    private fun replaceVideoList(feedVideoInfoList: MutableList<FeedVideoInfo>) {
        // The old size is taken before the clear so that a same-sized reload can skip the active
        // row.
        val oldSize = mVideoPlaybackAdapter.data.size
        mVideoPlaybackAdapter.data.clear()
        mVideoPlaybackAdapter.data.addAll(feedVideoInfoList)
        // With activePosition 0 or -1, or a changed list size, the whole list is refreshed.
        if (activePosition > 0 && mVideoPlaybackAdapter.data.isNotEmpty() && mVideoPlaybackAdapter.data.size == oldSize) {
            // Refresh every item except the active one
            mVideoPlaybackAdapter.notifyItemRangeChanged(0, minOf(activePosition, mVideoPlaybackAdapter.data.size))
            val start = activePosition + 1
            // The active item is left alone. With activePosition 2 and 10 items, items 0..1 and
            // 3..9 are refreshed. With activePosition 9, start 10 is out of range, so
            // all 10 are refreshed.
            val pos = if (start >= 0 && start < mVideoPlaybackAdapter.data.size) start else 0
            mVideoPlaybackAdapter.notifyItemRangeChanged(pos, mVideoPlaybackAdapter.data.size - pos)
        } else {
            mVideoPlaybackAdapter.notifyDataSetChanged()
        }
        // Both the spinner and any error view are dismissed once data is in place.
        hideLoading()
        errorView.visibility = View.GONE
    }

    override fun onLoadFailed() {
        hideLoading()
        // Nothing happens once three automatic retries have run.
        if(retryCount < 3) {
            // With an empty list, the error view with its refresh button is shown instead of
            // retrying. With data on screen, reloads repeat 500 ms apart: retryCount goes 0, 1, 2,
            // then stops at 3.
            if (mVideoPlaybackAdapter.data.isEmpty()) {
                BarUtils.setPaddingSmart(errorView)
                errorView.visibility = View.VISIBLE
            } else {
                handler.postDelayed(object : Runnable {
                    override fun run() {
                        retryCount++
                        mPresenter?.getVideos()
                    }
                }, 500)
            }
        }
    }


    override fun onDestroy() {
        super.onDestroy()
        // Pending retries and web-view tasks are dropped first, so none of them runs after
        // destroy.
        handler.removeCallbacksAndMessages(null)
        // Flushes the stats of whichever topic was still being watched.
        reportVideoStats()
        com.shuyu.gsyvideoplayer.GSYVideoManager.releaseAllVideos()
        listener = null
        EventBus.getDefault().unregister(this)
    }

    private fun reportVideoStats() {
        // The topic counts as played only if it was the last one seeked. Nothing is sent when no
        // topic is tracked.
        val isPlayed = trackedTopicId == selectedTopicId
        trackedTopicId?.run {
            val arg = VideoFeedStats.buildVideoFeedBundle(this, position)
                    .put("swipe", "切换视频")
                    .put("video_played", isPlayed)
                    .put("view_end", System.currentTimeMillis())
            VideoFeedStats.endTimer(arg)
        }
    }

    /**
     * Returns null if either argument is null. Otherwise it looks up the player by id inside the
     * view holder's item view.
     */
    private fun findVideoPlayer(itemView: View?, recyclerView: RecyclerView?): CustomVideoPlayer? {
        itemView ?: return null
        recyclerView ?: return null
        val viewHolder = recyclerView.getChildViewHolder(itemView)
        return viewHolder?.itemView?.findViewById(com.rendator.social.R.id.feedVideoPlayer)
    }

    /**
     * `onReachStart` fires from the back button and `onReachEnd` from the profile button.
     * `onVideoSelected` fires once per newly selected item.
     */
    interface PlaybackListener {
         fun onReachStart()
         fun onVideoSelected(feedVideoInfo: FeedVideoInfo)
         fun onReachEnd()
    }

    override fun showLoading() {
        loading.visibility = View.VISIBLE
        // Repeated calls keep a running animation going instead of restarting it.
        if (!loadingAnim.isRunning) {
            loadingAnim.start()
        }
    }

    override fun hideLoading() {
        loading.visibility = View.GONE
        loadingAnim.stop()
    }

    /**
     * Both outcomes of the view report are ignored.
     */
    class ReportViewCallback : ApiCallback<ApiResponse<JsonObject>> {
        override fun onFailure(e: ResponseError?) {
        }

        override fun onSuccess(t: ApiResponse<JsonObject>?) {
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only request code 1 with RESULT_OK is handled. Missing data, an empty topic id or a zero
        // comment count leave the list unchanged.
        when (resultCode) {
            Activity.RESULT_OK -> when (requestCode) {
                1 -> {
                    timber.log.Timber.d("onActivityResult REQUEST_COMMENT")
                    data ?: return
                    val topicId = data.getStringExtra("topicID")
                    val commentCount = data.getIntExtra("commentsTotal", 0)
                    if (topicId.isNullOrEmpty() || commentCount == 0) {
                        return
                    }
                    mVideoPlaybackAdapter.data?.run {
                        this.forEach { info ->
                            if (info?.topicId == topicId) {
                                info?.topicCommentCount = commentCount
                                mVideoPlaybackAdapter.notifyDataSetChanged()
                                // Returning here ends `onActivityResult`, so only the first item
                                // with that topic id gets the new count.
                                return
                            }
                        }
                    }
                }
            }
        }
    }

    private fun onItemSelected(it: FeedVideoInfo, newPosition: Int) {
        // The error view is hidden even for a repeat selection. Everything after the position
        // check runs once per new position.
        errorView.visibility = View.GONE
        if(activePosition == newPosition)return
        activePosition = newPosition
        listener?.onVideoSelected(it)
        mVideoPlaybackAdapter.setCurrentInfo(it)
        val question = it.extend?.answer?.content
        // The answer page is preloaded only when the item carries non-empty answer content.
        if (!question.isNullOrEmpty()) {
            showAnswerWebView(it)
        }
        reportViewVideo(it)
    }

    private fun reportViewVideo(it: FeedVideoInfo) {
        // A view report is sent every time a new item becomes active.
        ApiClient.call(feedVideoService.reportViewVideo(it.topicId), ApiSubscriber(ReportViewCallback()))
    }

    /**
     * Starts as a placeholder with an empty url, which `onQuestionClicked` treats as "no answer
     * page loaded".
     */
    var webFragment: WebViewFragment = WebViewFragment.newInstance("")
        private set

    private fun showAnswerWebView(feedVideoInfo: FeedVideoInfo){
        loadAnswerWebView(feedVideoInfo)
    }

    private fun loadAnswerWebView(feedVideoInfo: FeedVideoInfo){
        val url = BaseApiConstant.HOST_WEB_URL + "/question-answer/pk-answer"
        // Each call builds a new fragment. The item's extend data is handed to its JS bridge
        // before the fragment is attached.
        webFragment = WebViewFragment.newInstance(url)
        webFragment.apply {
            jsBridge?.apply {
                feedVideoInfo.extend?.run {
                    extraData = this
                }
            }
        }
        // The new fragment replaces whatever page was in the panel.
        childFragmentManager.beginTransaction()
                .replace(com.rendator.xiangkan.R.id.feedWebView, webFragment)
                .commit()
        // The background call is deferred 700 ms on the shared handler, so it is dropped if the
        // fragment is destroyed first.
        handler.postDelayed(object : Runnable{
            override fun run() {
                webFragment.webView?.setBackgroundColor(2)
            }
        }, 700)
    }

    /**
     * Leaving fullscreen video is tried first, then closing the answer panel. Returning false
     * leaves the back press to the caller.
     */
    fun handleBackPressed(): Boolean {
        if (activity?.let { com.shuyu.gsyvideoplayer.GSYVideoManager.backFromWindowFull(it) } == true) {
            return true
        }
        if (feedWebView?.visibility == View.VISIBLE) {
            hideWebView()
            return true
        }
        return false
    }

    private fun hideWebView(){
        feedWebView?.visibility = View.GONE
    }

    @Subscribe
    fun videoQuestionDownSlideEvent(event: VideoQuestionDownSlideEvent) {
        // The event may be delivered off the main thread, so the view change is posted to the main
        // looper.
        handler.post(object : Runnable {
            override fun run() {
                hideWebView()
            }
        })
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
