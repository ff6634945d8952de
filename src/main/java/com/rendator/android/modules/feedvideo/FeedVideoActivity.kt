/*
 * Shows one feed video full screen with its title and description, for a topic id passed in the
 * intent extras. initData reads the extras, looks the video up in FeedVideoCache and binds the
 * player and text views. When nothing is cached for a non-empty topic id, loadVideo fetches the
 * feed, caches the matching item and runs initData again, so binding can happen twice. The
 * lifecycle callbacks pause and resume GSYVideoManager and release its videos on exit, and
 * onDestroy also drops the cached entry. getCachedView memoizes findViewById lookups.
 */
package com.rendator.android.modules.feedvideo

import android.os.Bundle
import android.support.v7.app.AppCompatActivity
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.alibaba.android.arouter.facade.annotation.Route
import com.github.zackratos.ultimatebar.UltimateBar
import com.shuyu.gsyvideoplayer.GSYVideoManager
import com.rendator.android.R
import com.rendator.android.modules.feedvideo.cache.FeedVideoCache
import com.rendator.android.modules.feedvideo.model.FeedVideoService
import com.rendator.android.modules.feedvideo.model.info.FeedVideoInfo
import com.rendator.android.modules.feedvideo.model.req.FeedVideoReq
import com.rendator.android.modules.feedvideo.player.CustomVideoPlayer
import com.rendator.common.network.api.ApiClient
import com.rendator.common.network.api.internal.ApiCallback
import com.rendator.common.network.api.internal.ApiResponse
import com.rendator.common.network.api.internal.ApiSubscriber
import com.rendator.support.data.model.info.PageInfo

/**
 * description: 视频播放页的控制器
 */
@Route(path = "/app/feedvideo")
class FeedVideoActivity : AppCompatActivity() {
    private var videoInfo: FeedVideoInfo? = null
    private var viewCache: HashMap<Int, View?>? = null
    private var defaultTitle: String = ""
    private var defaultDescription: String = ""

    private var hashTagId: String = ""
    private var topicId: String = ""
    private var videoPic: String = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.social_activity_feed_video)

        UltimateBar.with(this)
            .statusDark(false)
            .create()
            .immersionBar()

        initData()

    }

    private fun initData() {
        var bundle = intent?.extras
        // Extras are read only when a topic id is present; otherwise all three stay empty and no
        // cached video is found. Routes to /app/feedvideo send it as "topic_id".
        val topicKey = if (bundle?.get("topicId") != null) "topicId" else "topic_id"
        if (bundle != null && bundle.get(topicKey) != null) {
            topicId = bundle.get(topicKey)?.toString() ?: ""
            hashTagId = bundle.get("hashTagId")?.toString() ?: ""
            videoPic = bundle.get("videoPic")?.toString() ?: ""
        }

        // getVideo returns null for an empty id, so a page opened without a topic id binds an
        // empty player and hidden text views.
        videoInfo = FeedVideoCache.getVideo(topicId)
        // On a cache hit no network call is made; the fetch runs only for a missing entry with a
        // real id.
        if (videoInfo == null && topicId.isNotEmpty()) {
            loadVideo(topicId)
        }

        // The player may be absent from the layout, in which case the whole setup block is
        // skipped.
        val viewPlayer = getCachedView(R.id.feedVideoPlayer) as CustomVideoPlayer?
        viewPlayer?.apply {
            // Any exception during player setup is only printed, so the title and description
            // below are still bound.
            try {
                isLooping = true
                backButton.visibility = View.GONE
                topicId = videoInfo?.topicId ?: ""
                setPosition(0)
                // Before the fetch returns, videoInfo is null and the player is set up with an
                // empty URL.
                setUp(videoInfo?.topicVideo ?: "", true, null)

                onPrepared()
                startPlayLogic()
                loadThumbnail(videoPic, -1)//加载封面图
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        (getCachedView(R.id.iv_back) as ImageView?)?.setOnClickListener {
            onBackPressed()
        }

        val tvTitile = findViewById<TextView>(R.id.tv_topicTitle)
        val title = videoInfo?.topicTitle
        val description = videoInfo?.topicAbstract

        // The title is hidden when it is empty or equal to the abstract, so the same text is not
        // shown twice: title "A" with abstract "A" shows only the description.
        if (title.isNullOrEmpty() || title == description) {
            tvTitile.visibility = View.GONE
        } else {
            tvTitile.text = title
            tvTitile.visibility = View.VISIBLE
        }

        val tvDescription = findViewById<TextView>(R.id.tv_description)
        if (description.isNullOrEmpty()) {
            tvDescription.visibility = View.GONE
        } else {
            tvDescription.text = description
            tvDescription.visibility = View.VISIBLE
        }
    }

    /**
     * A topic opened by route is not cached yet: its video comes from the feed service, is cached
     * under the topic id and the page is bound again.
     */
    private fun loadVideo(id: String) {
        // The first request argument comes from the "id" extra and is null when that extra is
        // absent; the topic and hashtag ids come from the ones read in initData.
        val req = FeedVideoReq(intent?.extras?.get("id")?.toString(), id, null, hashTagId, 1)
        ApiClient.call(ApiClient.getService(FeedVideoService::class.java).getFeedVideos(req),
            ApiSubscriber(object : ApiCallback<ApiResponse<PageInfo<List<FeedVideoInfo>>>> {
                override fun onSuccess(response: ApiResponse<PageInfo<List<FeedVideoInfo>>>?) {
                    // Only the item whose topicId equals the requested id is used; a null
                    // response, null data or no match returns silently, leaving the page as first
                    // bound.
                    val info = response?.data?.data?.firstOrNull { it.topicId == id } ?: return
                    FeedVideoCache.putVideo(id, info)
                    // The second initData finds the entry just stored under the same non-empty id,
                    // so it binds without fetching again.
                    if (!isFinishing) {
                        initData()
                    }
                }
            }))
    }

    override fun onPause() {
        super.onPause()
        // Playback state lives in the shared GSYVideoManager, so pause and resume are forwarded to
        // it.
        GSYVideoManager.onPause()
    }

    override fun onResume() {
        super.onResume()
        GSYVideoManager.onResume(false)
    }

    override fun onDestroy() {
        super.onDestroy()
        GSYVideoManager.releaseAllVideos()
        // Each cached video lives only as long as its page; an empty topicId removes nothing,
        // since putVideo never stores an empty key.
        FeedVideoCache.removeVideo(topicId)
    }

    override fun finish() {
        super.finish()
        // finish, onBackPressed and onDestroy all release videos, so one exit can release more
        // than once.
        GSYVideoManager.releaseAllVideos()
    }

    override fun onBackPressed() {
        super.onBackPressed()
        GSYVideoManager.releaseAllVideos()
    }

    /**
     * The map is created on first use. A null lookup result is stored, but because of the null
     * check it is looked up again on every later call.
     */
    fun getCachedView(viewId: Int): View? {
        if (viewCache == null) {
            viewCache = HashMap<Int, View?>()
        }
        var view: View? = viewCache!![viewId]
        if (view == null) {
            view = findViewById(viewId)
            viewCache!![viewId] = view
        }
        return view
    }
}
