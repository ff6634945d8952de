/*
 * Shows a topic detail header: initViews reads a NewTopicDetailResp from the fragment arguments,
 * then calls setupViews and bindTopicDetail, in that order, so binding sees the argument.
 * bindTopicDetail fills a banner ViewPager with video URLs followed by image URLs, and writes the
 * summary, related-topic card, creation date and two user avatars into the views of the layout.
 * When the banner has at least one video and more than one item, two tab labels jump the pager
 * between the two sections, and a page-change listener restyles those tabs through
 * updateTabStyles. The lifecycle overrides pause and resume videoPlayer when it is set, and
 * release video playback and the orientation listener on destroy.
 */
package com.rendator.android.modules.topic

import android.os.Bundle
import android.support.v4.content.ContextCompat
import android.support.v4.view.ViewPager
import android.view.View
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import com.shuyu.gsyvideoplayer.utils.OrientationUtils
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer
import com.rendator.android.R
import com.rendator.android.modules.base.fragment.BaseModuleFragment
import com.rendator.android.modules.support.adapter.BannerPagerAdapter
import com.rendator.android.netdata.detail.NewTopicDetailResp
import com.rendator.android.ui.CircleImageView
import com.rendator.common.basic.util.Utils
import com.rendator.common.network.glide.GlideApp
import com.rendator.common.utils.ScreenUtils
import com.rendator.support.thirdparty.arouter.RouterManager

import java.util.ArrayList
import java.util.Date

import org.jetbrains.anko.textColor

class TopicDetailFragment : BaseModuleFragment() {
    private val screenWidth: Int by lazy { ScreenUtils.getScreenWidth() }
    private val screenHeight: Int by lazy { ScreenUtils.getScreenHeight() }
    private var videoPlayer: StandardGSYVideoPlayer? = null
    private var orientationUtils: OrientationUtils? = null
    private var isPause = false
    private var topicDetail: NewTopicDetailResp? = null
    override fun initViews() {
        // If the argument is absent, topicDetail stays null and bindTopicDetail binds nothing, so
        // every view keeps its layout defaults.
        topicDetail = arguments?.getSerializable("topic_info") as NewTopicDetailResp?
        setupViews()
        bindTopicDetail()
    }

    override fun getLayoutId(): Int {
        return R.layout.video_detail_header
    }

    companion object {
        /**
         * The response goes into the arguments bundle under the same key initViews reads, so it
         * comes back when the system recreates the fragment.
         */
        fun newInstance(topicDetail: NewTopicDetailResp): TopicDetailFragment {
            val detailFragment = TopicDetailFragment()
            val bundle = Bundle()
            bundle.putSerializable("topic_info", topicDetail)
            detailFragment.arguments = bundle
            return detailFragment
        }
    }

    /**
     * Kept as a field so that the instance registered on the banner pager is always this one; only
     * page selection does anything.
     */
    private val onPageChangeListener= object :ViewPager.OnPageChangeListener{
        override fun onPageScrollStateChanged(state: Int) {
        }

        override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
        }

        override fun onPageSelected(position: Int) {
            updateTabStyles(position)
        }

    }

    override fun onPause() {
        // The player pauses before super.onPause runs, and isPause is updated only after super
        // returns.
        videoPlayer?.onVideoPause()
        super.onPause()
        isPause = true
    }

    override fun onResume() {
        // The player resumes before super.onResume runs, and isPause is cleared only after super
        // returns.
        videoPlayer?.onVideoResume(false)
        super.onResume()
        isPause = false
    }

    override fun onDestroy() {
        super.onDestroy()
        // releaseAllVideos is a static GSYVideoManager call, so it stops every player the library
        // manages, not only one belonging to this fragment.
        com.shuyu.gsyvideoplayer.GSYVideoManager.releaseAllVideos()
        orientationUtils?.releaseListener()
    }

    private fun bindTopicDetail() {
        orientationUtils?.releaseListener()
        topicDetail?.let { topicDetail ->
            topicDetail.info?.let { info ->
                var hasVideo = false
                // Only videos with a non-null URL are counted, and they are added before any
                // image, so videoCount is also the page index of the first image. For example, 2
                // videos and 3 images give the pages v1, v2, i1, i2, i3, and videoCount is 2.
                var videoCount = 0
                val bannerImages = ArrayList<String>()
                info.videos?.list?.forEach { video ->
                    video.url?.let {
                        bannerImages.add(it)
                        hasVideo = true
                        videoCount++
                    }
                }
                // Images are appended after all the videos, and any image with a null URL is
                // skipped.
                info.images?.list?.forEach { image ->
                    image.url?.let { bannerImages.add(it) }
                }
                activity?.let { activity ->
                    val bannerPagerAdapter = BannerPagerAdapter(
                        activity, bannerImages,
                        null, hasVideo
                    )
                    requireView(). findViewById<ViewPager>(R.id.bannerViewPager)
                        .adapter = bannerPagerAdapter
                        // The tip bar with the two tabs needs both a video and a second page; a
                        // single video on its own hides it.
                        if(hasVideo&&bannerImages.size>1){
                            requireView().findViewById<LinearLayout>(R.id.bannerTipView).visibility =View.VISIBLE
                            requireView().findViewById<TextView>(R.id.ivVideo).setOnClickListener {
                                // When hasVideo is true, page 0 is always a video, because videos
                                // come first in bannerImages.
                                requireView().findViewById<ViewPager>(R.id.bannerViewPager).currentItem =0
                            }
                            // Tapping the image tab jumps to the first page after the videos.
                            requireView().findViewById<TextView>(R.id.ivImage).setOnClickListener {
                                requireView().findViewById<ViewPager>(R.id.bannerViewPager).currentItem =videoCount
                            }
                            requireView().findViewById<ViewPager>(R.id.bannerViewPager).addOnPageChangeListener(onPageChangeListener)
                        }else{
                            requireView().findViewById<LinearLayout>(R.id.bannerTipView).visibility =View.GONE
                        }

                }
                // The eight leading spaces indent the first line of the summary text.
                requireView().findViewById<TextView>(R.id.content).text = "        "+info.topic_abstract
                info.thxTopicInfo?.let { topicInfo ->
                    requireView().findViewById<RelativeLayout>(R.id.topicInfoView).visibility = View.VISIBLE
                    activity?.let { activity ->
                        GlideApp.with(activity)
                            .load(topicInfo.topicPic)
                            .into(requireView().findViewById<CircleImageView>(R.id.topicBg))
                    }
                    requireView().findViewById<TextView>(R.id.topicTitle).text = topicInfo.topicTitle
                    requireView().findViewById<TextView>(R.id.topicDesc).text = topicInfo.topicAbstract
                    // price is shown through toString, with no number formatting.
                    requireView().findViewById<TextView>(R.id.flowerCount).text = topicInfo.price.toString()
                    requireView().findViewById<RelativeLayout>(R.id.topicInfoView).setOnClickListener {
                        RouterManager.topicDetailPostcard(topicInfo.topicId)
                            .navigation()
                    }
                }
                // topic_ctime is multiplied by 1000 because Date takes milliseconds, so the value
                // is treated as seconds; for example, 1,600,000,000 becomes 1,600,000,000,000 ms
                // before it is formatted as year, month and day.
                requireView().findViewById<TextView>(R.id.time).text = Utils.DateToString(
                    Date(info.topic_ctime * 1000), "yyyy年MM月dd日"
                )
            }
            // The giver field fills the taker views, and thxToUser below fills the giver views.
            // Each avatar loads only while the fragment is attached to an activity.
            topicDetail.giver?.let { taker ->
                activity?.let {
                    GlideApp.with(it)
                        .load(taker.userAvatar)
                        .into(requireView().findViewById<CircleImageView>(R.id.takerAvatar))
                }
                requireView().findViewById<TextView>(R.id.takerUsername).text = taker.userName
            }
            topicDetail.thxToUser?.let { giver ->
                activity?.let {
                    GlideApp.with(it)
                        .load(giver.userAvatar)
                        .into(requireView().findViewById<CircleImageView>(R.id.giverAvatar))
                }
                requireView().findViewById<TextView>(R.id.giverUsername).text = giver.userName
            }
        }
    }
    /**
     * Only index 0 gets the video-active styling: a white video label with a white arrow and a
     * charcoal image label. Every other index swaps the backgrounds and colours and uses the black
     * arrow.
     */
    private fun updateTabStyles(index: Int){
        if (index == 0) {
            requireView().findViewById<TextView>(R.id.ivImage).setBackgroundResource(R.drawable.bg_topic_detail_image_text)
            requireView().findViewById<TextView>(R.id.ivVideo).setBackgroundResource(R.drawable.bg_topic_detail_video_text)
            activity?.let { context ->
                requireView().findViewById<TextView>(R.id.ivImage).textColor = ContextCompat.getColor(context, R.color.colorCharcoal)
                requireView().findViewById<TextView>(R.id.ivVideo).textColor = ContextCompat.getColor(context, R.color.white)
                requireView().findViewById<TextView>(R.id.ivVideo).setCompoundDrawablesWithIntrinsicBounds(
                    ContextCompat.getDrawable(context, R.drawable.mini_arrow_white),
                    null, null, null
                )
            }
        } else {
            requireView().findViewById<TextView>(R.id.ivVideo).setBackgroundResource(R.drawable.bg_topic_detail_image_text)
            requireView().findViewById<TextView>(R.id.ivImage).setBackgroundResource(R.drawable.bg_topic_detail_video_text)
            activity?.let { context ->
                requireView().findViewById<TextView>(R.id.ivImage).textColor = ContextCompat.getColor(context, R.color.white)
                requireView().findViewById<TextView>(R.id.ivVideo).textColor = ContextCompat.getColor(context, R.color.colorCharcoal)
                requireView().findViewById<TextView>(R.id.ivVideo).setCompoundDrawablesWithIntrinsicBounds(
                    ContextCompat.getDrawable(context, R.drawable.mini_arrow_black),
                    null, null, null
                )
            }
        }
    }
    /**
     * Runs before bindTopicDetail in initViews, so any view setup added here happens before the
     * data is bound.
     */
    private fun setupViews() {
    }
}
