/*
 * Shows the header of a topic detail screen: a swipeable banner with an optional video on page 0
 * followed by the topic's images, then price and sale-state details, the giver's profile, and a
 * follow button. The topic comes from the fragment arguments, or from a network fetch when none
 * was passed. renderTopic rebuilds the shared bannerViews and imageUrls lists and resets
 * currentPage. The page listener and image click handlers read that shared state later. While the
 * user swipes, the banner container's height moves smoothly between each page's own height.
 */
package com.rendator.android.modules.topic

import android.graphics.Color
import android.os.Bundle
import android.support.v4.content.ContextCompat
import android.support.v4.view.PagerAdapter
import android.support.v4.view.ViewPager
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.Toast

import com.shuyu.gsyvideoplayer.GSYVideoManager
import com.shuyu.gsyvideoplayer.builder.GSYVideoOptionBuilder
import com.shuyu.gsyvideoplayer.listener.GSYSampleCallBack
import com.shuyu.gsyvideoplayer.utils.OrientationUtils
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer
import com.rendator.android.R
import com.rendator.android.modules.base.fragment.BaseModuleFragment
import com.rendator.android.netdata.detail.NewTopicDetailResp
import com.rendator.android.network.api2.UserModel
import com.rendator.android.network.api2.TopicModel
import com.rendator.android.common2.ThrowableUtil
import com.rendator.common.basic.util.Logger
import com.rendator.common.basic.util.Utils
import com.rendator.common.network.glide.GlideApp
import com.rendator.common.utils.ScreenUtils
import com.rendator.support.thirdparty.arouter.ARouterAgent
import com.rendator.support.thirdparty.arouter.RouterManager

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable

import java.util.concurrent.TimeUnit

import kotlinx.android.synthetic.main.topic_detail_header.*

class TopicDetailHeaderFragment : BaseModuleFragment() {

    companion object {
        /**
         * topic may be null, and initViews then fetches it by topicId. The two bundle keys must
         * match the ones read in initViews.
         */
        fun newInstance(topicId: String, topic: NewTopicDetailResp?): TopicDetailHeaderFragment {
            val fragment = TopicDetailHeaderFragment()
            val arg = Bundle()
            arg.putSerializable("topic_info", topic)
            arg.putString("topic_id", topicId)
            fragment.arguments = arg
            return fragment
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.topic_detail_header
    }

    // Null means the topic has no video. onPageSelected relies on this to know whether page 0 is a
    // video or the first image.
    private var videoPlayer: StandardGSYVideoPlayer? = null
    private var orientationUtils: OrientationUtils? = null
    private var isPaused: Boolean = false
    private var topicId: String? = null
    // Index of the selected banner page. It is written by onPageSelected and reset to 0 by
    // renderTopic, and read by the height interpolation and by the image click handlers.
    private var currentPage = 0
    // Kept so a re-render can take the previous countdown out of disposables before it may start
    // another one.
    private var countdownDisposable: Disposable? = null

    private var topic: NewTopicDetailResp? = null

    // It is only invoked from initViews, so a listener set after initViews has returned is not
    // told about a topic that was already passed in.
    private var onTopicLoadedListener: OnTopicLoadedListener? = null

    /**
     * 轮播图列表
     */
    private val bannerViews: MutableList<BannerItem> by lazy { arrayListOf<BannerItem>() }
    // Holds only the non-null image URLs, in page order, and is handed to the scale-image screen.
    private val imageUrls by lazy { arrayListOf<String>() }

    /**
     * 屏幕相关度量参数
     */
    private val screenWidth by lazy { ScreenUtils.getScreenWidth() }
    private val screenHeight by lazy { ScreenUtils.getScreenHeight() }
    // Height cap for image pages: the smaller of a 3:4 portrait box and 80% of the screen. For
    // example, on 1080x1920 this gives min(1440, 1536) = 1440.
    private val maxHeight by lazy { Math.min(screenWidth.toFloat() / 3 * 4, (screenHeight * 0.8).toFloat()) }
    // Height cap for the video page, 80% of screen height (1536 on a 1920-pixel screen).
    private val maxVideoHeight by lazy { (screenHeight * 0.8).toInt() }

    // One params instance is shared by every page view, the thumbnail and the player. Each of them
    // fills the pager.
    private val matchParentLayoutParams = ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)

    // Resolved on first use and then cached. Callers mutate its height and assign it back to
    // rlBanner so the new height is laid out.
    private val layoutParams by lazy {
        rlBanner?.layoutParams as LinearLayout.LayoutParams?
    }
    // Becomes true once a video page is added, and decides whether bannerTipView is shown.
    private var hasVideo: Boolean? = false

    // Reads the arguments. With no topic it fetches one by id, then renders and notifies the
    // listener on success, or shows a toast with the error message on failure. With a topic
    // already present, it renders and notifies right away. Without a topic, topicId must be
    // present, or the !! throws.
    override fun initViews() {
        topicId = arguments?.getString("topic_id")
        topic = arguments?.getSerializable("topic_info") as NewTopicDetailResp?
        if (topic == null) {
            val disposable = TopicModel.newtTopicDetail(topicId!!).subscribe({
                topic = it
                renderTopic()
                onTopicLoadedListener?.onTopicLoaded(it)
            }, {
                Toast.makeText(requireActivity(), ThrowableUtil.getMessage(it), Toast.LENGTH_SHORT).show()
            })
            disposables?.add(disposable)
        } else {
            renderTopic()
            onTopicLoadedListener?.onTopicLoaded(topic!!)
        }

        // Runs before any async fetch finishes. The listeners read topic and bannerViews only when
        // they fire, so they still see the loaded data.
        setupListeners()
    }

    private fun setupListeners() {
        viewPager?.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {
                // State 0 is idle. The container snaps to the settled page's exact height, which
                // clears any rounding left by the interpolation below.
                if (0 == state) {
                    layoutParams?.height = bannerViews[currentPage].height
                    rlBanner?.layoutParams = layoutParams
                }
            }

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
                // Swiping back: position is the previous page and positionOffset falls from 1
                // toward 0. For example, with the current page at 800 and the previous at 1200,
                // off is 400, and an offset of 0.25 gives 800 + 0.75*400 = 1100.
                if (position < currentPage) {
                    val off = bannerViews[currentPage - 1].height - bannerViews[currentPage].height
                    layoutParams?.height = bannerViews[currentPage].height + ((1 - positionOffset) * off).toInt()
                    rlBanner?.layoutParams = layoutParams
                } else if (position == currentPage && isValidPosition(currentPage + 1)) {
                    val off = bannerViews[currentPage + 1].height - bannerViews[currentPage].height
                    layoutParams?.height = bannerViews[currentPage].height + (positionOffset * off).toInt()
                    rlBanner?.layoutParams = layoutParams
                }
            }

            // Without a video, page p shows "p+1/N". With a video on page 0, the images start at
            // page 1, so the label is "p/N", and it is hidden on the video page.
            override fun onPageSelected(position: Int) {
                currentPage = position
                if (videoPlayer == null) {
                    tvImageRank?.visibility = View.VISIBLE
                    tvImageRank?.text = "${position + 1}/${topic?.info?.images?.list?.size}"
                } else if (position != 0) {
                    tvImageRank?.visibility = View.VISIBLE
                    tvImageRank?.text = "${position}/${topic?.info?.images?.list?.size}"
                } else {
                    tvImageRank?.visibility = View.GONE
                }
                updateTabStyle(position)
            }
        })
        // Opens the giver's home page, passing a userId that may be null.
        ivAvatar?.setOnClickListener {
            RouterManager.userHomeIndex(topic?.giver?.userId)
        }
        tvAttention?.setOnClickListener {
            // Does nothing when the giver id is null or empty.
            if (!TextUtils.isEmpty(topic?.giver?.userId)) {
                // 关注状态的判断结果未被使用
                topic?.isFollowed == true
                // The response status 1 marks the giver as followed, and any other value as not
                // followed. The server text is shown as a toast either way.
                val disposable = UserModel.doFollow(topic?.giver?.userId!!, "detail")
                        .subscribe({
                            setFollowedFlag(it.status == 1)
                            Toast.makeText(requireActivity(), it.respText, Toast.LENGTH_SHORT).show()
                        }, {
                            Toast.makeText(requireActivity(), ThrowableUtil.getMessage(it), Toast.LENGTH_SHORT).show()
                        })
                disposables?.add(disposable)
            }
        }
        // Navigates by route code, with topicId embedded in the query string.
        tvCoupon.setOnClickListener {
            ARouterAgent.navigateByPathCode("?code=212&topic_id=${topicId}&tabbarIndex=0")
        }
    }

    // Rebuilds the banner pages and all header fields from topic. It clears both lists first so a
    // second call does not append duplicate pages, and it releases the previous orientation
    // listener before a new player may replace it.
    private fun renderTopic() {
        bannerViews.clear()
        imageUrls.clear()
        orientationUtils?.releaseListener()
        topic?.run {
            //设置视频布局
            if (info?.videos?.list.isNullOrEmpty()) {
                videoPlayer = null
            } else {
                val video = info?.videos?.list?.get(0)!!
                videoPlayer = StandardGSYVideoPlayer(activity)
                // Scales the video to screen width while keeping its aspect ratio. For example,
                // 1280x720 on a 1080-wide screen gives 720*(1080/1280) = 607.
                var height = if (video.width != 0) {
                    (video.height * (screenWidth.toFloat() / video.width)).toInt()
                } else {
                    //this video doesn't have height or width properties, means we set height to max height
                    //如果没有参数,默认采用最大高度,这样显示效果会较为美观
                    maxVideoHeight
                }
                if (height > maxVideoHeight) height = maxVideoHeight
                // A thumbnail loaded from the video screenshot is shown by the player until
                // playback starts.
                val imageView = ImageView(activity)
                imageView.scaleType = ImageView.ScaleType.CENTER_CROP
                imageView.layoutParams = matchParentLayoutParams
                GlideApp.with(this@TopicDetailHeaderFragment)
                        .load(video.screenshot)
                        .into(imageView)
                videoPlayer?.layoutParams = matchParentLayoutParams
                videoPlayer?.setBackgroundColor(Color.BLACK)
                // Rotation handling stays disabled until onPrepared turns it on.
                orientationUtils = OrientationUtils(activity, videoPlayer)
                orientationUtils?.isEnable = false
                videoPlayer?.isStartAfterPrepared
                // Configures autoplay once prepared, caching while playing, the thumbnail, and no
                // touch gestures in either the inline or the full-screen mode.
                GSYVideoOptionBuilder()
                        .setAutoFullWithSize(false)
                        .setIsTouchWiget(false)
                        .setRotateViewAuto(false)
                        .setHideKey(true)
                        .setIsTouchWiget(false)
                        .setIsTouchWigetFull(false)
                        .setCacheWithPlay(true)
                        .setUrl(video.url)
                        .setStartAfterPrepared(true)
                        .setThumbImageView(imageView)
                        .setVideoAllCallBack(object : GSYSampleCallBack() {
                            // These callbacks toggle pager sliding: prepared and resume lock it, while
                            // auto-complete and stop unlock it. Quitting full screen returns to portrait.
                            override fun onPrepared(url: String?, vararg objects: Any?) {
                                // Sliding is locked during playback so a swipe cannot leave the
                                // video page while it plays.
                                orientationUtils?.isEnable = true
                                viewPager?.setEnableSlide(false)
                            }

                            override fun onQuitFullscreen(url: String?, vararg objects: Any?) {
                                orientationUtils?.backToProtVideo()
                            }

                            override fun onAutoComplete(url: String?, vararg objects: Any?) {
                                viewPager?.setEnableSlide(true)
                            }

                            override fun onClickStop(url: String?, vararg objects: Any?) {
                                viewPager?.setEnableSlide(true)
                            }

                            override fun onClickResume(url: String?, vararg objects: Any?) {
                                viewPager?.setEnableSlide(false)
                            }
                        })
                        .build(videoPlayer)
                // The back button is hidden, and the full-screen button is rebound to go straight
                // to landscape.
                videoPlayer?.backButton?.visibility = View.GONE
                videoPlayer?.fullscreenButton?.setOnClickListener {
                    //直接横屏
                    videoPlayer?.startWindowFullscreen(activity, false, false)
                }

                // Added before any image, so the video sits at index 0 in bannerViews.
                videoPlayer?.let {
                    bannerViews.add(BannerItem(it, height))
                    hasVideo = true
                }
                // Playback start is posted to the player's message queue instead of being called
                // during this build.
                videoPlayer?.post { videoPlayer?.startPlayLogic() }
            }
            //设置图片区域
            info?.images?.list?.forEach {
                // Same aspect scaling as the video, kept as a float and capped at maxHeight. For
                // example, a 1000x2000 image on 1080 width gives 2160, which is capped to 1440.
                var height = if (it.width != 0) {
                    it.height * (screenWidth.toFloat() / it.width)
                } else {
                    //this image doesn't have height or width properties, means we set height to max height
                    //如果没有参数,默认采用最大高度,这样显示效果会较为美观
                    maxHeight
                }
                if (height > maxHeight) height = maxHeight
                val imageView = ImageView(activity)
                imageView.layoutParams = matchParentLayoutParams
                imageView.scaleType = ImageView.ScaleType.CENTER_CROP
                GlideApp.with(imageView).load(it.url).into(imageView)
                // Every image gets a page, even when its URL is null.
                bannerViews.add(BannerItem(imageView, height.toInt()))
                it.url?.let {
                    imageUrls.add(it)
                }
                imageView.setOnClickListener {
                    // When a video occupies page 0, bannerViews holds one more item than
                    // imageUrls, so the image index is the page minus one. For example, with a
                    // video and three images, page 2 opens image index 1.
                    val index = if (imageUrls.size == bannerViews.size) {
                        currentPage
                    } else {
                        currentPage - 1
                    }
                    // Opens the image viewer with all collected URLs, starting at the computed
                    // index.
                    ARouterAgent.build("/app/scale_image")
                            .withStringArrayList("images", imageUrls)
                            .withString("type", "scale")
                            .withInt("position", index)
                            .navigation()
                }
            }
            // Sets the container to the first page's height. With no pages, the current height is
            // left as it was.
            if (bannerViews.isNotEmpty()) {
                layoutParams?.height = bannerViews[0].height
                rlBanner?.layoutParams = layoutParams
            }

            // Reset here because setting a new adapter shows page 0, and the interpolation and
            // click index both read currentPage.
            currentPage = 0
            // The adapter keeps a reference to bannerViews itself, not a copy.
            val pagerAdapter = BannerPagerAdapter(bannerViews)
            viewPager?.adapter = pagerAdapter
            // Shows bannerTipView only when a video page was added.
            hasVideo?.let {
                if (it) {
                    bannerTipView.visibility = View.VISIBLE
                } else {
                    bannerTipView.visibility = View.GONE
                }
            }

            tvFlower?.text = topic?.info?.price?.toString()
            tvFlower?.text = topic?.info?.price?.toString()

            // The previous timer is taken out of disposables before a new one may be created.
            countdownDisposable?.let { disposables.remove(it) }
            //判断是否是竞拍
            when (topic?.info?.pricetype) {
                // For price type 2: topic_status 1 shows ivStatus and hides the tip. Any other
                // status shows the tip, with a live countdown for "coming" or "inbid" and fixed
                // text for any other bidStatus.
                2 -> {
                    tvType?.text = "竞拍"
                    if (topic?.info?.topic_status != 1) {
                        ivStatus?.visibility = View.GONE
                        tvEndTip?.visibility = View.VISIBLE
                        if (topic?.info?.bidStatus == "coming") {
                            // Ticks at once and then every second. The text is built in map, and
                            // observeOn switches to the main thread before the view is updated.
                            // Errors are ignored.
                            countdownDisposable = Observable.interval(0, 1, TimeUnit.SECONDS)
                                    .map {
                                        // bidStartTime is read in seconds, and a null value counts
                                        // as 0.
                                        val counts: LongArray = getCountdownParts(info?.bidStartTime ?: 0L)
                                        "距离竞拍开始还有" + counts[0] + "小时" + counts[1] + "分钟" + counts[2] + "秒"
                                    }
                                    .observeOn(AndroidSchedulers.mainThread())
                                    .subscribe({
                                        Logger.d("timer", "time = $it")
                                        tvEndTip?.text = it
                                    }, {})
                            countdownDisposable?.let { disposables?.add(it) }
                        } else if (topic?.info?.bidStatus == "inbid") {
                            countdownDisposable = Observable.interval(0, 1, TimeUnit.SECONDS)
                                    .map {
                                        // The same countdown, measured against bidEndTime.
                                        val counts: LongArray = getCountdownParts(info?.bidEndTime ?: 0L)
                                        "距离竞拍结束还有" + counts[0] + "小时" + counts[1] + "分钟" + counts[2] + "秒"
                                    }
                                    .observeOn(AndroidSchedulers.mainThread())
                                    .subscribe({
                                        Logger.d("timer", "time = $it")
                                        tvEndTip?.text = it
                                    }, {})
                            countdownDisposable?.let { disposables?.add(it) }
                        } else {
                            tvEndTip?.visibility = View.VISIBLE
                            tvEndTip?.text = "进行中"
                        }
                    } else {
                        ivStatus?.visibility = View.VISIBLE
                        tvEndTip?.visibility = View.GONE
                    }
                }
                else -> {
                    // Any other price type, including null: no tip, and ivStatus is shown only
                    // when topic_status is 1.
                    tvType?.text = "一口花"
                    tvEndTip?.visibility = View.GONE
                    if (topic?.info?.topic_status != 1) {
                        ivStatus?.visibility = View.GONE
                    } else {
                        ivStatus?.visibility = View.VISIBLE
                    }
                }
            }
            // The new badge is shown only when topic_is_new is exactly 1.
            tvNew?.visibility = if (topic?.info?.topic_is_new == 1) View.VISIBLE else View.GONE

            tvAddress?.text = "${topic?.info?.topic_address} | 运费:¥${topic?.info?.freight_fee}"
            // Delivery type 2 hides the coupon entry and shows the unusable coupon label in its
            // place.
            if (topic?.info?.delivery_type == 2) {
                tvCoupon?.visibility = View.GONE
                tvCouponUseless?.visibility = View.VISIBLE
            } else {
                tvCoupon?.visibility = View.VISIBLE
                tvCouponUseless?.visibility = View.GONE
            }

            GlideApp.with(this@TopicDetailHeaderFragment).load(topic?.giver?.userAvatar).into(ivAvatar)

            tvName?.text = topic?.giver?.userName

            // Levels 1 to 4 get their own badge, and anything else, including null, gets level 0.
            // A detached fragment yields a null drawable.
            val levelBadge =
                    when (topic?.giver?.userLevel) {
                        1 -> activity?.let { ContextCompat.getDrawable(it, R.drawable.user_green_level_1) }
                        2 -> activity?.let { ContextCompat.getDrawable(it, R.drawable.user_green_level_2) }
                        3 -> activity?.let { ContextCompat.getDrawable(it, R.drawable.user_green_level_3) }
                        4 -> activity?.let { ContextCompat.getDrawable(it, R.drawable.user_green_level_4) }
                        else -> activity?.let { ContextCompat.getDrawable(it, R.drawable.user_green_level_0) }
                    }

            tvName?.run {
                // Places the badge at the end of the name text.
                setCompoundDrawablesWithIntrinsicBounds(null, null, levelBadge, null)
            }
            tvGiverIntroduce?.text = "发布物品${topic?.giver?.user_topic_count}件 · 在架物品${topic?.giver?.onShelfCount}件"
            tvAbstract?.text = topic?.info?.topic_title + "\n" + topic?.info?.topic_abstract

            // Syncs the follow button with the topic's stored follow flag, treating null as not
            // followed.
            setFollowedFlag(topic?.isFollowed == true)
        }
    }

    /**
     * 获取倒计时部分
     * @param countdown 目标时间(秒)
     * @return 距目标时间的时、分、秒
     */
    private fun getCountdownParts(countdown: Long): LongArray {
        // Time remaining in whole seconds, from a target in epoch seconds. Because of Math.abs, a
        // target already passed gives the same parts as the same distance in the future.
        val diff = countdown - System.currentTimeMillis() / 1000
        return Utils.getHMByDateArray(Math.abs(diff))
    }

    private fun setFollowedFlag(followed: Boolean) {
        // Writes the flag back into topic, so a later renderTopic keeps the state that the follow
        // call returned.
        topic?.isFollowed = followed
        if (followed) {
            tvAttention?.text = "已关注"
            activity?.let {
                val color = ContextCompat.getColor(it, R.color.mediumGrey)
                tvAttention?.setTextColor(color)
            }
            tvAttention?.background = activity?.let { ContextCompat.getDrawable(it, R.drawable.topic_followed_bg) }
        } else {
            tvAttention?.text = "关注"
            activity?.let {
                val color = ContextCompat.getColor(it, R.color.theme)
                tvAttention?.setTextColor(color)
            }
            tvAttention?.background = activity?.let { ContextCompat.getDrawable(it, R.drawable.bg_topic_detail_attention) }
        }
    }

    override fun onPause() {
        // The video is paused before the base class handles onPause, and isPaused is set after it.
        videoPlayer?.onVideoPause()
        super.onPause()
        isPaused = true
    }

    override fun onResume() {
        // Resumes the video without seeking before calling super.
        videoPlayer?.onVideoResume(false)
        super.onResume()
        isPaused = false
    }

    override fun onDestroy() {
        super.onDestroy()
        // Releases every video held by the player manager, not only this fragment's player.
        GSYVideoManager.releaseAllVideos()
        orientationUtils?.releaseListener()
    }

    /**
     * 是否是有效位置(可以向哪个方向滑动)
     * @param position 位置
     * @return true 可以, false 不可以
     */
    private fun isValidPosition(position: Int): Boolean {
        // For an empty list the range is 0..-1, so every position is invalid.
        return position in 0..(bannerViews.size - 1)
    }

    /**
     * 页面顶部[图片][视频]切换样式
     * @param position 位置
     */
    private fun updateTabStyle(position: Int) {
        // Page 0 gets one style and every later page gets the swapped style, whether or not a
        // video exists.
        if (position == 0) {
            ivImage.setBackgroundResource(R.drawable.bg_topic_detail_image_text)
            ivVideo.setBackgroundResource(R.drawable.bg_topic_detail_video_text)
            activity?.let {
                ivImage.setTextColor(ContextCompat.getColor(it, R.color.colorCharcoal))
                ivVideo.setTextColor(ContextCompat.getColor(it, R.color.white))
                ivVideo.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(it, R.drawable.mini_arrow_white), null, null, null)
            }
        } else {
            ivVideo.setBackgroundResource(R.drawable.bg_topic_detail_image_text)
            ivImage.setBackgroundResource(R.drawable.bg_topic_detail_video_text)
            activity?.let {
                ivImage.setTextColor(ContextCompat.getColor(it, R.color.white))
                ivVideo.setTextColor(ContextCompat.getColor(it, R.color.colorCharcoal))
                ivVideo.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(it, R.drawable.mini_arrow_black), null, null, null)
            }
        }
    }

    // Must be called before initViews for the listener to receive a topic passed in the arguments.
    fun setOnTopicLoadedListener(onTopicLoadedListener: OnTopicLoadedListener?) {
        this.onTopicLoadedListener = onTopicLoadedListener
    }

    fun getOnTopicLoadedListener(): OnTopicLoadedListener? {
        return onTopicLoadedListener
    }

    // Called with a non-null topic once it has been rendered.
    interface OnTopicLoadedListener {
        fun onTopicLoaded(topicDetail: NewTopicDetailResp)
    }

    // A banner page view paired with the container height, in pixels, to use while that page is
    // shown.
    class BannerItem(val view: View, val height: Int)

    // The page views are built once in renderTopic and reused. instantiateItem attaches the stored
    // view and destroyItem detaches it, so swiping back re-adds the same instance.
    class BannerPagerAdapter(private val banners: List<BannerItem>) : PagerAdapter() {

        override fun getCount() = banners.size

        override fun instantiateItem(container: ViewGroup, position: Int): Any {
            val view = banners[position].view
            container.addView(view)
            return view
        }

        override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {
            container.removeView(banners[position].view)
        }

        override fun isViewFromObject(view: View, obj: Any): Boolean {
            // The key returned by instantiateItem is the view itself, so a direct equality check
            // matches the two.
            return view == obj
        }
    }
}
