package com.rendator.android.modules.feedvideo

import android.os.Bundle
import android.support.v7.app.AppCompatActivity
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.github.zackratos.ultimatebar.a_2
import com.shuyu.gsyvideoplayer.c_2
import com.rendator.android.R
import com.rendator.android.modules.feedvideo.cache.FeedVideoCache
import com.rendator.android.modules.feedvideo.model.info.FeedVideoInfo
import com.rendator.android.modules.feedvideo.player.CustomVideoPlayer

/**
 * description: 视频播放页的控制器
 */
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

        a_2.a.a(this)
            .a(false)
            .a()
            .b()

        initData()

    }

    private fun initData() {
        var bundle = intent?.extras
        // Extras are read only when a topicId is present; otherwise all three stay empty and no
        // cached video is found.
        if (bundle != null && bundle.get("topicId") != null) {
            topicId = bundle.get("topicId")?.toString() ?: ""
            hashTagId = bundle.get("hashTagId")?.toString() ?: ""
            videoPic = bundle.get("videoPic")?.toString() ?: ""
        }

        // Returns null for an empty topicId, so the player below then gets an empty URL and the
        // text views stay hidden.
        videoInfo = FeedVideoCache.getVideo(topicId)

        val viewPlayer = getCachedView(R.id.feedVideoPlayer) as CustomVideoPlayer?
        viewPlayer?.apply {
            // Any exception during player setup is printed and swallowed, so the title and
            // description below are still filled in.
            try {
                isLooping = true
                backButton.visibility = View.GONE
                topicId = videoInfo?.topicId ?: ""
                position = 0
                setUp(videoInfo?.topicVideo ?: "", true, null)

                onPrepared()
                startPlayLogic()
                // The cover image comes from the intent extra, not from the cached info.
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

        // The title is hidden when it repeats the description, so the same text never shows twice.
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

    override fun onPause() {
        super.onPause()
        c_2.c()
    }

    override fun onResume() {
        super.onResume()
        c_2.b(false)
    }

    override fun onDestroy() {
        super.onDestroy()
        c_2.b()
        // Drops this topic's cached info once the page is gone. An empty topicId matches nothing,
        // because putVideo never stores one.
        FeedVideoCache.removeVideo(topicId)
    }

    override fun finish() {
        super.finish()
        c_2.b()
    }

    override fun onBackPressed() {
        super.onBackPressed()
        c_2.b()
    }

    /**
     * Lookups are lazy and memoized per id. A view that was not found is stored as null, so the
     * next call looks it up again.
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
