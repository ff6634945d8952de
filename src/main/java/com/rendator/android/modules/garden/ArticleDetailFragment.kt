/*
 * Loads one article by the "topic_id" argument and shows it as a swipeable banner followed by
 * author details, a follow button and the abstract. When the request succeeds, the response is
 * stored in articleDetail and refreshViews rebuilds bannerViews: an optional video player for the
 * first video, then one ImageView per image. The page-change listener from bindListeners reads
 * bannerViews and currentPosition, which refreshViews resets, to animate the rlBanner height
 * between pages. Loading, follow changes and whether a banner exists are reported to the host
 * through Listener.
 */
package com.rendator.android.modules.garden

import android.graphics.Color
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.support.v4.content.ContextCompat
import android.support.v4.view.PagerAdapter
import android.support.v4.view.ViewPager
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast

import com.shuyu.gsyvideoplayer.builder.GSYVideoOptionBuilder
import com.shuyu.gsyvideoplayer.GSYVideoManager
import com.shuyu.gsyvideoplayer.listener.GSYSampleCallBack
import com.shuyu.gsyvideoplayer.utils.OrientationUtils
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer
import com.rendator.android.R
import com.rendator.android.common2.ErrorHandler
import com.rendator.android.modules.base.fragment.BaseModuleFragment
import com.rendator.android.netdata.ArticleDetailResp
import com.rendator.android.netdata.FollowedResp
import com.rendator.android.network.api2.ApiRepository
import com.rendator.android.network.api2.UserModel
import com.rendator.android.ui.widgt.SquareCircleImageView
import com.rendator.common.network.glide.GlideApp
import com.rendator.common.utils.ScreenUtils
import com.rendator.support.thirdparty.arouter.ARouterAgent
import com.rendator.support.thirdparty.arouter.RouterManager

import io.reactivex.disposables.Disposable

import kotlinx.android.synthetic.main.fragment_dynamic_detail.*

/**
 * 文章详情，支持轮播效果
 */
class ArticleDetailFragment : BaseModuleFragment() {

    // Pages in ViewPager order, each with its target banner height in pixels; index i here is page
    // i, and the video page, when present, is index 0.
    private val bannerViews: MutableList<BannerItem> by lazy { ArrayList<BannerItem>() }
    // Image URLs only, without the video, for the full-screen image viewer; an image with a null
    // url adds a page but no entry here.
    private val imageUrls: ArrayList<String> by lazy { ArrayList<String>() }

    private val screenWidth: Int by lazy { ScreenUtils.getScreenWidth() }

    private val screenHeight: Int by lazy { ScreenUtils.getScreenHeight() }
    // 图片最大高度，屏幕80%
    private val maxHeight: Float by lazy { Math.min(screenWidth.toFloat() / 3 * 4, (screenHeight * 0.8).toFloat()) }
    // 视频最大高度，屏幕80%
    private val maxVideoHeight: Int by lazy { (screenHeight * 0.8).toInt() }

    // One shared params instance, assigned to every page view and to the player so each fills the
    // pager.
    private val matchParentParams: ViewGroup.MarginLayoutParams = ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)

    // Resolved once on first use; the same object is mutated and reassigned to rlBanner whenever
    // the banner height changes.
    private val layoutParams: LinearLayout.LayoutParams? by lazy { view?.findViewById<RelativeLayout>(R.id.rlBanner)?.layoutParams as LinearLayout.LayoutParams? }

    // Non-null only when the article has a video; onPageSelected uses this to tell whether page 0
    // is the video.
    private var player: StandardGSYVideoPlayer? = null
    private var orientationUtils: OrientationUtils? = null

    private var paused: Boolean = false

    /**
     * 当前滑动位置
     */
    private var currentPosition: Int = 0

    private var disposable: Disposable? = null

    private var topicId: String? = null

    private var articleDetail: ArticleDetailResp? = null

    // Host callback for load, follow and banner events; may be null.
    var listener: Listener? = null

    override fun getLayoutId(): Int {
        return R.layout.fragment_dynamic_detail;
    }

    override fun initViews() {
        // Set by newInstance; no request is made when it is missing or empty.
        topicId = arguments?.getString("topic_id")
        if (!TextUtils.isEmpty(topicId)) {
            // articleDetail is stored before refreshViews because refreshViews reads every field
            // from it; the host is notified after the views are rebuilt.
            val disposable = ApiRepository.getArticleDetail(topicId!!)
                .subscribe({ resp: ArticleDetailResp ->
                    this.articleDetail = resp
                    refreshViews()

                    listener?.onArticleLoaded(resp)

                }, { error: Throwable ->
                    Toast.makeText(
                        requireActivity(),
                        ErrorHandler.getErrorMessage(error),
                        Toast.LENGTH_SHORT
                    ).show()
                })
            // Added to the base class's disposables so the subscription is owned there.
            disposables.add(disposable)
        }

        // Bound whether or not a request was made, so the pager and buttons have listeners before
        // data arrives.
        bindListeners()
    }

    private fun bindListeners() {
        viewPager?.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {
                // Once the drag settles, the height snaps to the exact target of the current page,
                // dropping any rounding left by interpolation.
                if (state == ViewPager.SCROLL_STATE_IDLE) {
                    layoutParams?.height = bannerViews[currentPosition].height
                    view?.findViewById<RelativeLayout>(R.id.rlBanner)?.layoutParams = layoutParams
                }
            }

            override fun onPageScrolled(
                position: Int,
                positionOffset: Float,
                positionOffsetPixels: Int
            ) {
                // 上一个页面
                if (position < currentPosition) {
                    val diff =
                        bannerViews[currentPosition - 1].height - bannerViews[currentPosition].height
                    layoutParams?.height =
                        bannerViews[currentPosition].height + ((1 - positionOffset) * diff).toInt()
                    view?.findViewById<RelativeLayout>(R.id.rlBanner)?.layoutParams = layoutParams
                } else if (position == currentPosition && isValidPosition(currentPosition + 1)) {
                    // 下一个页面
                    val diff =
                        bannerViews[currentPosition + 1].height - bannerViews[currentPosition].height

                    layoutParams?.height =
                        bannerViews[currentPosition].height + (positionOffset * diff).toInt()
                    view?.findViewById<RelativeLayout>(R.id.rlBanner)?.layoutParams = layoutParams
                }
            }

            override fun onPageSelected(position: Int) {
                currentPosition = position

                // Counts images only, so with a video the counter skips page 0 and uses the
                // position directly: video plus 3 images at page 2 shows "2/3", while 3 images
                // alone at page 0 shows "1/3".
                val size = articleDetail?.info?.images?.list?.size
                if (player == null) {
                    view?.findViewById<TextView>(R.id.tvImageRank)?.visibility = View.VISIBLE
                    view?.findViewById<TextView>(R.id.tvImageRank)?.text = "${position + 1}/${size}"
                } else {
                    if (position == 0) {
                        view?.findViewById<TextView>(R.id.tvImageRank)?.visibility = View.GONE
                    } else {
                        view?.findViewById<TextView>(R.id.tvImageRank)?.visibility = View.VISIBLE
                        view?.findViewById<TextView>(R.id.tvImageRank)?.text = "${position}/${size}"
                    }
                }

            }
        })

        view?.findViewById<SquareCircleImageView>(R.id.ivAvatar)?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                // Opens the author's home page using the giver's user id.
                RouterManager.userHomeIndex(articleDetail?.giver?.userId)

            }
        })

            view?.findViewById<TextView>(R.id.tvAttention)?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                // Only sends the request when the author id is present; a response status of 1 is
                // treated as followed and the response text is shown.
                if (!TextUtils.isEmpty(articleDetail?.giver?.userId)) {
                    val disposable = UserModel.doFollow(articleDetail?.giver?.userId!!)
                        .subscribe({ resp: FollowedResp ->
                            this@ArticleDetailFragment.setFollowed(resp.status == 1)
                            Toast.makeText(requireActivity(), resp.respText, Toast.LENGTH_SHORT).show()
                        }, { error: Throwable ->
                            Toast.makeText(
                                requireActivity(),
                                ErrorHandler.getErrorMessage(error),
                                Toast.LENGTH_SHORT
                            ).show()
                        })
                    disposables.add(disposable)
                }
            }
        })
    }

    private fun refreshViews() {
        // Both lists are cleared first so that calling refreshViews again replaces the pages
        // instead of appending duplicates.
        bannerViews.clear()
        imageUrls.clear()
        // The previous player's orientation listener is released before a new one may be created.
        orientationUtils?.releaseListener()

        if (articleDetail?.info?.videos?.list.isNullOrEmpty()) {
            player = null

        } else {
            // Only the first video in the list is used.
            val videoEntity = articleDetail!!.info!!.videos!!.list!![0]

            player = StandardGSYVideoPlayer(activity)

            // Scales the video to the screen width keeping its aspect ratio; e.g. 1920x1080 on a
            // 1080-wide screen gives 1080*(1080/1920) = 607. Width 0 falls back to the cap, and
            // taller results are clamped to 80% of the screen.
            var videoHeight: Int = if (videoEntity.width != 0) {
                (videoEntity.height!! * (screenWidth.toFloat() / videoEntity.width!!)).toInt()

            } else {
                maxVideoHeight
            }
            if (videoHeight > maxVideoHeight) {
                videoHeight = maxVideoHeight
            }

            // The screenshot is shown as the thumbnail until playback starts.
            val imageView = ImageView(activity)
            imageView.scaleType = ImageView.ScaleType.CENTER_CROP
            imageView.layoutParams = matchParentParams
            GlideApp.with(this)
                .load(videoEntity.screenshot)
                .into(imageView)

            player!!.layoutParams = matchParentParams
            player!!.setBackgroundColor(Color.BLACK)
            // Orientation handling starts disabled and is enabled in onPrepared.
            orientationUtils = OrientationUtils(activity, player)
            orientationUtils!!.setEnable(false)
            player!!.isStartAfterPrepared

            val gsyVideoOption = GSYVideoOptionBuilder()
            gsyVideoOption
                .setAutoFullWithSize(false)
                .setIsTouchWiget(false)
                .setRotateViewAuto(false)
                .setHideKey(true)
                .setIsTouchWiget(false)
                .setIsTouchWigetFull(false)
                .setCacheWithPlay(true)
                .setUrl(videoEntity.url)
                .setStartAfterPrepared(true)
                .setThumbImageView(imageView)
                .setVideoAllCallBack(object : GSYSampleCallBack() {
                    // While the video plays, paging is disabled with setEnableSlide(false) so
                    // swipes do not leave it. onClickStop and onAutoComplete enable it again, and
                    // onClickResume disables it again.
                    override fun onPrepared(url: String?, vararg objects: Any?) {
                        orientationUtils?.setEnable(true)
                        viewPager?.setEnableSlide(false)
                    }

                    override fun onClickStop(url: String?, vararg objects: Any?) {
                        viewPager?.setEnableSlide(true)
                    }

                    override fun onAutoComplete(url: String?, vararg objects: Any?) {
                        viewPager?.setEnableSlide(true)
                    }

                    override fun onClickResume(url: String?, vararg objects: Any?) {
                        viewPager?.setEnableSlide(false)
                    }

                    override fun onQuitFullscreen(url: String?, vararg objects: Any?) {
                        orientationUtils?.backToProtVideo()
                    }
                })
                .build(player)

            player!!.backButton?.visibility = View.GONE

            // Replaces the default fullscreen action with startWindowFullscreen, passing false for
            // both flags.
            player!!.fullscreenButton?.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {
                    player?.startWindowFullscreen(activity, false, false)

                }
            })

            // Added before any image, so the video is always page 0.
            bannerViews.add(BannerItem(player!!, videoHeight))

            // Playback starts from a posted runnable, so it runs only after the current layout
            // pass; the null-safe call skips it if player was cleared in the meantime.
            player!!.post {
                player?.startPlayLogic()
            }

        }

        if (!articleDetail?.info?.images?.list.isNullOrEmpty()) {
            for (imageEntity in articleDetail!!.info!!.images!!.list!!) {
                // Same width-based scaling as the video, in floats; e.g. 1000x2000 on a 1080-wide
                // screen gives 2160, clamped to maxHeight.
                var imageHeight = if (imageEntity.width != 0) {
                    imageEntity.height!! * (screenWidth.toFloat() / imageEntity.width!!)
                } else {
                    maxHeight
                }
                if (imageHeight > maxHeight) {
                    imageHeight = maxHeight
                }
                val imageView = ImageView(activity)
                imageView.layoutParams = matchParentParams
                imageView.scaleType = ImageView.ScaleType.CENTER_CROP
                GlideApp.with(imageView)
                    .load(imageEntity.url)
                    .into(imageView)

                bannerViews.add(BannerItem(imageView, imageHeight.toInt()))
                imageEntity.url?.let {
                    imageUrls.add(it)

                }

                imageView.setOnClickListener(View.OnClickListener {
                    // Maps the pager position to an index in imageUrls: when the sizes are equal
                    // there is no video page, otherwise one is subtracted for it.
                    val position: Int = if(imageUrls.size == bannerViews.size){
                        currentPosition
                    }else{
                        currentPosition - 1
                    }

                    ARouterAgent.build("/app/scale_image")
                        .withStringArrayList("images", imageUrls)
                        .withString("type", "scale")
                        .withInt("position", position)
                        .navigation()
                })

            }

        }

        // The banner starts at the first page's height, and the host learns whether any banner is
        // shown.
        if (!bannerViews.isNullOrEmpty()){
            layoutParams?.height = bannerViews[0].height
            view?.findViewById<RelativeLayout>(R.id.rlBanner)?.layoutParams = layoutParams

            view?.findViewById<RelativeLayout>(R.id.rlBanner)?.visibility = View.VISIBLE
            llUser.visibility = View.VISIBLE

            listener?.onBannersReady(true)

        }else{
            view?.findViewById<RelativeLayout>(R.id.rlBanner)?.visibility = View.GONE
            llUser.visibility = View.GONE

            listener?.onBannersReady(false)

        }

        // Reset together with the new adapter so that the scroll math starts from page 0 of the
        // rebuilt list.
        currentPosition = 0
        viewPager?.adapter = BannerAdapter(bannerViews)
        disposable?.let { disposables.remove(it) }

        GlideApp.with(this).load(articleDetail?.giver?.userAvatar).into(view?.findViewById<SquareCircleImageView>(R.id.ivAvatar) as SquareCircleImageView)

        var drawable: Drawable?= null

        view?.findViewById<TextView>(R.id.tvName)?.text = articleDetail?.giver?.userName

        // Levels 1 to 4 have their own badge; any other value, null included, uses the level 0
        // badge.
        when(articleDetail?.giver?.userLevel){
            1-> {
                drawable = activity?.let { ContextCompat.getDrawable(it, R.drawable.user_green_level_1) }
            }
            2->{
                drawable = activity?.let { ContextCompat.getDrawable(it, R.drawable.user_green_level_2) }
            }
            3->{
                drawable = activity?.let { ContextCompat.getDrawable(it, R.drawable.user_green_level_3) }

            }
            4->{
                drawable = activity?.let { ContextCompat.getDrawable(it, R.drawable.user_green_level_4) }
            }
            else->{
                drawable = activity?.let { ContextCompat.getDrawable(it, R.drawable.user_green_level_0) }
            }
        }
        view?.findViewById<TextView>(R.id.tvName)?.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null)

        view?.findViewById<TextView>(R.id.tvAddress)?.text = articleDetail?.giver?.userHomeCity

        view?.findViewById<TextView>(R.id.tvAbstract)?.text = articleDetail?.info?.topicAbstract

        // A null follow flag is treated as not followed.
        setFollowed(articleDetail?.isFollowedTopicUser == true)

    }

    // Writes the state back into articleDetail, restyles the button and notifies the host on every
    // call, including the initial call from refreshViews.
    fun setFollowed(followed: Boolean) {
        articleDetail?.isFollowedTopicUser = followed
        if (followed) {
            view?.findViewById<TextView>(R.id.tvAttention)?.text = "已关注"
            activity?.let { view?.findViewById<TextView>(R.id.tvAttention)?.setTextColor(ContextCompat.getColor(it, R.color.mediumGrey)) }
            view?.findViewById<TextView>(R.id.tvAttention)?.background = activity?.let { ContextCompat.getDrawable(it, R.drawable.topic_followed_bg) }

        } else {
            view?.findViewById<TextView>(R.id.tvAttention)?.text = "关注"
            activity?.let { view?.findViewById<TextView>(R.id.tvAttention)?.setTextColor(ContextCompat.getColor(it, R.color.theme)) }
            view?.findViewById<TextView>(R.id.tvAttention)?.background = activity?.let { ContextCompat.getDrawable(it, R.drawable.bg_topic_detail_attention) }

        }

        listener?.onFollowChanged(followed)
    }

    // Pages come from views built in advance; instantiateItem attaches the stored instance instead
    // of inflating a new one.
    class BannerAdapter internal constructor(private val banners: List<BannerItem>) : PagerAdapter() {

        override fun getCount(): Int {
            return banners.size
        }

        override fun instantiateItem(container: ViewGroup, position: Int): Any {
            val view = banners[position].view
            container.addView(view)
            return view
        }

        /**
         * instantiateItem returns the view itself, so identity comparison matches a page to its
         * key.
         */
        override fun isViewFromObject(view: View, any: Any): Boolean {
            return view === any
        }

        override fun destroyItem(container: ViewGroup, position: Int, any: Any) {
            // Removes the stored view so the same instance can be attached again when the page
            // comes back.
            container.removeView(banners[position].view)
        }
    }

    // Pairs a page view with the banner height it needs when selected.
    class BannerItem(val view: View, val height: Int)

    // The video is paused before the base pause runs.
    override fun onPause() {
        player?.onVideoPause()
        super.onPause()
        paused = true
    }

    override fun onResume() {
        // Resumes the existing player when the fragment returns; false is passed as the argument.
        player?.onVideoResume(false)
        super.onResume()
        paused = false
    }

    override fun onDestroy() {
        super.onDestroy()
        // Releases all GSY players through the shared GSYVideoManager, then the orientation
        // listener.
        GSYVideoManager.releaseAllVideos()
        orientationUtils?.releaseListener()
    }

    // True when position indexes an existing entry of bannerViews, 0 through size - 1.
    private fun isValidPosition(position: Int): Boolean {
        return position >= 0 && position <= bannerViews.size - 1
    }

    companion object {

        /**
         * Stores the id under "topic_id", the key initViews reads; a null id yields a fragment
         * that makes no request.
         */
        fun newInstance(topicId: String?): ArticleDetailFragment {
            var fragment = ArticleDetailFragment()

            val bundle = Bundle()
            bundle.putString("topic_id", topicId)
            fragment.arguments = bundle

            return fragment

        }
    }

    // Implemented by the host: onArticleLoaded after a successful load, onFollowChanged on every
    // setFollowed call, and onBannersReady with whether any page exists.
    interface Listener{

        fun onArticleLoaded(resp: ArticleDetailResp)

        fun onFollowChanged(followed: Boolean)

        fun onBannersReady(hasBanner: Boolean)

    }

}
