/*
 * Shows one topic's detail screen. setViewsValue wires every click listener and the scroll
 * listener, then requests the reduce-flower state and the topic detail. The detail is kept in
 * topicDetail, and renderDetail rebuilds the child fragments and bottom buttons from it. It picks
 * a video layout for topic_type 4, an applicant list for pricetype 6, and a taker list otherwise.
 * Pull-to-refresh and a chosen applicant reload the detail through refreshDetail. Like and follow
 * actions write their result back into topicDetail, so the next tap sends the opposite action. The
 * helper classes above the activity call back into it through topicId, toggleFollowGiver and
 * getHourMinuteDiff.
 */
package com.rendator.android.modules.topic

import com.alibaba.android.arouter.facade.annotation.Route
import android.content.res.Resources
import android.support.v4.content.ContextCompat
import android.support.v4.view.ViewPager
import android.support.v4.widget.NestedScrollView
import android.text.TextUtils
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import android.widget.Toast
import com.github.zackratos.ultimatebar.UltimateBar
import com.rendator.android.R
import com.rendator.android.analytics.SensorsTracker
import com.rendator.android.common2.ErrorHandler
import com.rendator.android.modules.base.BaseActivity
import com.rendator.android.modules.recommend.RecommendFragment
import com.rendator.android.modules.sponsor.SponsorsFragment
import com.rendator.android.modules.support.dialog.CommentDialog
import com.rendator.android.modules.topic.cutflower.CutFlowDialog
import com.rendator.android.modules.topic.cutflower.TopicActionDialog
import com.rendator.android.modules.topic.cutflower.TopicBidDialog
import com.rendator.android.modules.zwc.c.TopicHashtagFragment
import com.rendator.android.modules.zwc.comment.TopicCommentFragment
import com.rendator.android.modules.zwc.taker.TakerFragment
import com.rendator.android.netdata.detail.HashtagResp
import com.rendator.android.netdata.detail.NewTopicDetailResp
import com.rendator.android.netdata.detail.ReduceResp
import com.rendator.android.netdata.detail.TakerResp
import com.rendator.android.netdata.groupbuy.CommentList
import com.rendator.android.netdata.index.SimilarResp
import com.rendator.android.network.ErrorConsumer
import com.rendator.android.network.api2.ApiRepository
import com.rendator.android.network.api2.TopicModel
import com.rendator.android.network.api2.UserModel
import com.rendator.android.network.req.FollowedReq
import com.rendator.android.network.req.LikeTopicReq
import com.rendator.android.network.req.ReduceReq
import com.rendator.common.basic.ui.ICustomToolbarOnClick
import com.rendator.common.basic.util.Utils
import com.rendator.common.intergation.stat.StatAgent
import com.rendator.common.intergation.stat.internal.BundleBuilder
import com.rendator.common.network.glide.GlideApp
import com.rendator.common.utils.BarUtils
import com.rendator.support.data.DataCenter
import com.rendator.support.modules.share.ShareAgent
import com.rendator.support.thirdparty.arouter.ARouterAgent
import com.rendator.support.thirdparty.arouter.RouterManager
import com.rendator.support.thirdparty.eventbus.event.PayPackageEvent
import com.rendator.support.thirdparty.fabric.FabricAgent
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer
import io.reactivex.functions.Function
import java.util.concurrent.TimeUnit
import kotlinx.android.synthetic.main.activity_new_topic_detail.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.jetbrains.anko.imageResource
import org.jetbrains.anko.topPadding

/**
 * Any click delegates to the activity's toggleFollowGiver. The view argument is not used.
 */
internal class ActionClickListener(
        private val resp: NewTopicDetailResp,
        private val activity: NewTopicDetailActivity
) : View.OnClickListener {

    /**
     * toggleFollowGiver reads the giver from the activity's own topicDetail, not from resp.
     */
    override fun onClick(v: View?) {
        activity.toggleFollowGiver()
    }
}

/**
 * This opens the same topic-apply route as the applyTv button in renderDetail. It reads
 * activity.topicId at click time.
 */
internal class TopicApplyClickListener(
        private val resp: NewTopicDetailResp,
        private val activity: NewTopicDetailActivity
) : View.OnClickListener {

    override fun onClick(v: View?) {
        ARouterAgent.build("/app/topic_apply")
                .withString("topic_id", activity.topicId)
                .navigation()
    }
}

/**
 * This is an Rx Function for a map step. The emitted tick is not used; each call recomputes the
 * remaining time from resp.info.bidStartTime and the current clock.
 */
internal class BidStartFormatter(private val resp: NewTopicDetailResp, private val activity: NewTopicDetailActivity) : Function<Long, String> {
    override fun apply(t: Long): String = formatBidStartCountdown(t)

    private fun formatBidStartCountdown(time: Long): String {
        val ls = activity.getHourMinuteDiff(resp.info?.bidStartTime ?: 0L)
        // Indices 0, 1 and 2 of the array fill the three number slots of the template in order.
        return "距离竞拍开始还有${ls[0]}小时${ls[1]}分钟${ls[2]}秒"
    }
}

/**
 * This works like BidStartFormatter but measures against bidEndTime.
 */
internal class BidEndFormatter(private val resp: NewTopicDetailResp, private val activity: NewTopicDetailActivity) : Function<Long, String> {
    override fun apply(t: Long): String = formatBidEndCountdown(t)

    private fun formatBidEndCountdown(time: Long): String {
        val ls = activity.getHourMinuteDiff(resp.info?.bidEndTime ?: 0L)
        return "距离竞拍结束还有${ls[0]}小时${ls[1]}分钟${ls[2]}秒"
    }
}

// Swallows the error without any handling
internal object IgnoreErrorConsumer : Consumer<Throwable> {
    private fun handleError(throwable: Throwable) {
    }

    override fun accept(throwable: Throwable) {
        handleError(throwable)
    }
}

// Swallows the error without any handling
internal object IgnoreErrorConsumer2 : Consumer<Throwable> {
    private fun handleError(throwable: Throwable) {
    }

    override fun accept(throwable: Throwable) {
        handleError(throwable)
    }
}

/**
 * Adapts BarUtils.getStatusBarHeight to a () -> Int. The height is read again on every invoke
 * rather than stored.
 */
internal object StatusBarHeightProvider: () -> Int {
    override fun invoke(): Int {
        return getStatusBarHeight()
    }

    fun getStatusBarHeight(): Int {
        return BarUtils.getStatusBarHeight()
    }
}

/**
 * Adapts BarUtils.getActionBarHeight to a () -> Int, reading it again on every invoke.
 */
internal object ActionBarHeightProvider: () -> Int {
    override fun invoke(): Int {
        return getActionBarHeight()
    }

    fun getActionBarHeight(): Int {
        return BarUtils.getActionBarHeight()
    }
}


@Route(path = "/app/topic_detail")
class NewTopicDetailActivity : BaseActivity(), ApplyListFragment.CountChangeListener,
    TopicDetailHeaderFragment.OnTopicLoadedListener,
    RecommendFragment.OnRecommendLoadedListener, TopicHashtagFragment.OnHashtagsLoadedListener,
    TopicCommentFragment.CommentListener, TakerFragment.Listener,
    ICustomToolbarOnClick {


    /**
     * Every request, route and stat call on this screen is keyed by this value. It starts as "0".
     */
    @JvmField
    var topicId: String = "0"

    /**
     * Holds the last loaded detail. It is null until the first newTopicDetail response, so click
     * handlers that run earlier use their ?: defaults.
     */
    private var topicDetail: NewTopicDetailResp? = null
    /**
     * Holds the latest reduce-flower state stored by showCutContent. It is passed to
     * CutFlowDialog, and the bid dialog reads its totalFlower.
     */
    private var reduceResp: ReduceResp? = null
    // 0 while the large header is shown, 1 while the compact top bar is shown
    private var scrollState: Int = 0
    /**
     * Holds the running bid countdown from bindFlowerInfo, so the previous one can be removed from
     * disposables before a new one is created.
     */
    private var countdownSubscription: Disposable? = null
    /**
     * bindFlowerInfo sets this to true when bidStatus is neither "coming" nor "inbid". Each detail
     * load resets it to false. bindTopicButtons reads it to show the I-want button instead of the
     * compete button.
     */
    private var bidInProgress: Boolean = false
    private var headerFragment: TopicDetailHeaderFragment? = null
    private var videoHeaderFragment: TopicDetailFragment? = null
    /**
     * Status bar height in pixels from the system dimen resource. It is 0 when getIdentifier finds
     * no such resource and returns 0.
     */
    private val stateBarHeight by lazy {
        val resources = Resources.getSystem()
        val resourceId = resources.getIdentifier("status_bar_height", "dimen", "android")
        if (resourceId > 0) resources.getDimensionPixelSize(resourceId) else 0
    }
    /**
     * 56 dp converted to pixels with the system density; for example, density 2.75 gives 154 px.
     * The scroll listener uses it as the bar height.
     */
    private val actionBarHeight by lazy { (56 * Resources.getSystem().displayMetrics.density).toInt() }
    /**
     * A reused buffer for getLocationOnScreen in the scroll listener; index 1 holds the y
     * coordinate.
     */
    private val locationOnScreen = IntArray(2)

    override fun initData() {

    }

    override fun getContentViewId() = R.layout.activity_new_topic_detail

    override fun findViews() {
    }

    override fun initTitleBar() {
    }

    /**
     * EventBus is registered first and unregistered in onDestroy. countDownView receives the
     * shared disposables before onResume starts it. The two network requests are issued only after
     * every listener is set.
     */
    override fun setViewsValue() {
        EventBus.getDefault().register(this)
        // Pull-to-refresh reloads the topic detail through refreshDetail(), which then rebuilds the
        // content.
        refreshLayout.setOnRefreshListener { refreshDetail() }
        refreshLayout.setEnableLoadMore(false)
        countDownView.disposables = disposables
        startLoading()
        llCut.setOnClickListener {
            // Before the detail loads, the price falls back to 0 and reduceResp may still be null.
            CutFlowDialog.newInstance(topicId,
                    topicDetail?.info?.price ?: 0, reduceResp)
                    .show(supportFragmentManager, "cut")
            StatAgent.topicReduceFlower(
                    topicId, topicDetail?.info?.topic_title,
                    topicDetail?.info?.pricetype ?: 0,
                    false,
                    true, ARouterAgent.getPrePathCode()
            )
        }
        llCompete.setOnClickListener {
            // The bid dialog receives the end time, price, freight fee, total cut flowers and the
            // login user's freeCredit, each defaulting to 0 when missing.
            TopicBidDialog.newInstance(topicId,
                    topicDetail?.info?.bidEndTime ?: 0L,
                    topicDetail?.info?.price ?: 0, topicDetail?.info?.freight_fee ?: 0f,
                    reduceResp?.totalFlower ?: 0, 0, topicDetail?.loginUser?.freeCredit ?: 0)
                    .apply {
                        listener = object : TopicBidDialog.TopicBidDialogListener {
                            override fun onBidPlaced(price: Int) {
                                topicDetail?.info?.price = price
                                // The lookup is null-safe, so nothing changes when headerFragment
                                // or its view is absent, as in the video layout.
                                headerFragment?.view?.findViewById<TextView>(R.id.tvFlower)?.text = price.toString()
                            }

                            override fun onPriceRaised() {
                                StatAgent.topicRaiseFlower(topicId, topicDetail?.info?.topic_title,
                                        topicDetail?.info?.pricetype ?: 0, false, true,
                                        ARouterAgent.getPrePathCode())
                            }

                            override fun onFlowersSubmitted() {
                                StatAgent.topicRaisePriceFlower(topicId, topicDetail?.info?.topic_title,
                                        topicDetail?.info?.pricetype ?: 0, false, true,
                                        ARouterAgent.getPrePathCode())
                            }
                        }
                    }
                    .show(supportFragmentManager, "compete")
        }
        llIWant.setOnClickListener {
            // The tracking and stat calls fire on every tap, before the null check on price below.
            SensorsTracker.trackBidTopic(topicId, topicDetail?.info?.pricetype ?: 0)
            StatAgent.topicBidFlower(
                    topicId, topicDetail?.info?.topic_title,
                    topicDetail?.info?.pricetype ?: 0,
                    false,
                    true, ARouterAgent.getPrePathCode()
            )
            // Nothing is sent while price is null. pricetype 2 takes the order_id branch below;
            // any other value, including null, opens confirm_pre_order on success.
            topicDetail?.info?.price?.let { price ->
                if (topicDetail?.info?.pricetype == null || topicDetail?.info?.pricetype != 2) {
                    UserModel.bidTopic(topicId, price, "", 1)
                            .subscribe({
                                ARouterAgent.build("/app/confirm_pre_order")
                                        .withString("topic_id", topicId)
                                        .navigation()
                            }, {
                                val message = ErrorHandler.getErrorMessage(it)
                                Toast.makeText(this, message, Toast.LENGTH_SHORT).show()
                            }).let { disposables.add(it) }
                } else {
                    UserModel.bidTopic(topicId, price, "", 1)
                            .subscribe({
                                // Only a non-empty order_id other than "0" opens
                                // confirm_next_order and finishes this screen. Otherwise the
                                // pre-order screen opens, as in the branch above.
                                if (it.order_id != "0" && !TextUtils.isEmpty(it.order_id)) {
                                    ARouterAgent.build("/app/confirm_next_order")
                                            .withString("order_id", it.order_id)
                                            .navigation()
                                    finish()
                                    FabricAgent.addToCartEvent(price, false, it.order_id)
                                } else {
                                    ARouterAgent.build("/app/confirm_pre_order")
                                            .withString("topic_id", topicId)
                                            .navigation()
                                }
                            }, {
                                val message = ErrorHandler.getErrorMessage(it)
                                Toast.makeText(this, message, Toast.LENGTH_SHORT).show()
                            }).let { disposables.add(it) }
                }

            }
        }
        // The same comment dialog opens from llComment, tvChat, videoTvChat and llRightComment, so
        // each layout's comment entry behaves alike.
        llComment.setOnClickListener {
            CommentDialog.newInstance("请输入对物品的评论", -1, topicId,
                    true)
                    .show(supportFragmentManager, "commentDialog")
        }
        // All three like buttons share likeTopic, which reads the current likeStatus to choose
        // between like and unlike.
        llLike.setOnClickListener {
            likeTopic()
        }
        llRightLike.setOnClickListener {
            likeTopic()
        }

        videoRightLike.setOnClickListener {
            likeTopic()
        }

        tvChat.setOnClickListener {
            CommentDialog.newInstance("请输入对物品的评论", -1, topicId,
                    true)
                    .show(supportFragmentManager, "commentDialog")
        }
        videoTvChat.setOnClickListener {
            CommentDialog.newInstance("请输入对物品的评论", -1, topicId,
                    true)
                    .show(supportFragmentManager, "commentDialog")
        }
        llRightComment.setOnClickListener {
            CommentDialog.newInstance("请输入对物品的评论", -1, topicId,
                    true)
                    .show(supportFragmentManager, "commentDialog")
        }
        tvEdit.setOnClickListener {
            // Passes this topic's pricetype to the publish screen, which is 0 until the detail
            // loads.
            ARouterAgent.build("/app/publish_treasure")
                    .withString("topic_id", topicId)
                    .withInt("priceType", topicDetail?.info?.pricetype ?: 0)
                    .navigation()
        }
        ivBack.setOnClickListener {
            onBackPressed()
        }
        ivTopBack.setOnClickListener {
            onBackPressed()
        }
        ivShare.setOnClickListener {
            shareTopic()
        }
        ivReport.setOnClickListener {
            // reportTopic opens the dislike screen with type topic and this topicId, and
            // showMessage shows a toast.
            TopicActionDialog.newInstance(topicId, null, true,
                    false, false)
                    .apply {
                        listener = object : TopicActionDialog.ActionListener {
                            override fun showMessage(msg: String) {
                                Toast.makeText(this@NewTopicDetailActivity, msg, Toast.LENGTH_SHORT).show()
                            }

                            override fun reportTopic(reason: String?) {
                                ARouterAgent.build("/app/dislike")
                                        .withString("type", "topic")
                                        .withString("topicId", topicId)
                                        .navigation()
                            }

                            override fun onFollowChanged(status: Int, userId: String?) {

                            }

                        }
                    }
                    .show(supportFragmentManager, "report")
        }
        llTopShare.setOnClickListener {
            shareTopic()
        }
        setupScrollListener()
        // The reduce-flower request runs independently of the detail request. Its result only sets
        // reduceResp and tvCutContent, so the order in which the two finish does not matter.
        TopicModel.getReduceFlow(ReduceReq(topicId))
                .subscribe({
                    showCutContent(it)
                }, {
                    val message = ErrorHandler.getErrorMessage(it)
                    Toast.makeText(this@NewTopicDetailActivity, message, Toast.LENGTH_SHORT).show()
                }).let { disposables.add(it) }
        // stopLoading() is called on success and on failure. A failed first load also shows a
        // toast.
        TopicModel.newTopicDetail(topicId)
                .subscribe({
                    stopLoading()
                    topicDetail = it
                    // bidInProgress is cleared before renderDetail, so bindFlowerInfo derives it
                    // from the fresh bidStatus before bindTopicButtons reads it.
                    bidInProgress = false
                    renderDetail()
                    // The view stat is sent only on this first load; refreshDetail does not send
                    // it.
                    StatAgent.appCommodityView(BundleBuilder.newBuilder()
                            .put("commodity_id", topicId)
                            .put("commodity_name", topicDetail?.info?.topic_title)
                            .put("is_merchant", false)
                            .put("user_store_id", topicDetail?.giver?.userId)
                            .put("view_type", "topic")
                            .build())
                }, {
                    val message = ErrorHandler.getErrorMessage(it)
                    stopLoading()
                    Toast.makeText(this@NewTopicDetailActivity, message, Toast.LENGTH_SHORT).show()
                })?.let { disposables.add(it) }
    }

    override fun onResume() {
        super.onResume()
        // Restarts the countdown view for this topic each time the screen resumes; onPause pauses
        // it.
        countDownView.startCountdown(topicId)
    }

    override fun onPause() {
        super.onPause()
        countDownView.pauseCountdown()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Pairs with the register call in setViewsValue, so onEvent stops being delivered after
        // destruction.
        EventBus.getDefault().unregister(this)
    }

    /**
     * Sends the same detail request as the first load. It ends the pull-to-refresh state instead
     * of the loading view and sends no view stat. onApplicantChosen reaches it through
     * autoRefresh.
     */
    private fun refreshDetail() {
        TopicModel.newTopicDetail(topicId)
                .subscribe({
                    refreshLayout.finishRefresh()
                    topicDetail = it
                    bidInProgress = false
                    renderDetail()
                }, {
                    refreshLayout.finishRefresh()
                    val message = ErrorHandler.getErrorMessage(it)
                    Toast.makeText(this@NewTopicDetailActivity, message, Toast.LENGTH_SHORT).show()
                })
                .let { disposables.add(it) }
    }

    /**
     * Rebuilds the screen from topicDetail after every detail load. The hashtag, sponsor, comment
     * and recommend fragments are replaced each time. Their listeners point to this activity, so
     * the on*Loaded callbacks below decide their containers' visibility.
     */
    private fun renderDetail() {
        val hashtagFragment = TopicHashtagFragment.newInstance(topicId)
        val recommendFragment = RecommendFragment.newInstance(topicId)
        val commentFragment = TopicCommentFragment.newInstance(topicId)
        hashtagFragment.listener = this
        recommendFragment.loadedListener = this
        commentFragment.listener = this
        supportFragmentManager.beginTransaction()
                .replace(com.rendator.xiangkan.R.id.containerHashtag, hashtagFragment)
                .replace(R.id.containerSponsors, SponsorsFragment.newInstance(topicId))
                .replace(R.id.containerComment, commentFragment)
                .replace(com.rendator.xiangkan.R.id.containerRecommend, recommendFragment)
                .commit()

        topicDetail?.let { detail ->
            detail.info?.let {
                // topic_type 4 selects the video layout: the custom toolbar, the video bottom bar
                // and a TopicDetailFragment header. Every other type uses the immersive header
                // layout with flTopRoot.
                if (it.topic_type == 4) {
                    findViewById<View>(R.id.toolbar).visibility = View.VISIBLE
                    flTopRoot.visibility = View.GONE
                    // Passing this as the click handler routes the share and back items registered
                    // below to customToolbarOnClick.
                    createToolbar(R.layout.custom_video_detail_toobar, this)
                    toolbar?.setItemOnClick(R.id.share)
                    toolbar?.setItemOnClick(R.id.back)
                    toolbar?.setTitle("感谢信", R.id.title)
                    videoBottomView.visibility = View.VISIBLE
                    topicBottomView.visibility = View.GONE
                    videoHeaderFragment = TopicDetailFragment.newInstance(detail)
                    supportFragmentManager.beginTransaction()
                            .replace(R.id.containerHeader, videoHeaderFragment!!)
                            .commit()
                    videoFollowTv.setOnClickListener { toggleFollowGiver() }
                    // Styles the follow button from the loaded isFollowed before any toggle.
                    updateFollowButton(detail.isFollowed)
                } else {
                    // The immersive bar is applied here, and the scroll listener later switches
                    // its dark status text as the header passes under the bars.
                    UltimateBar.with(this).create().immersionBar()
                    // This has to run before bindTopicButtons further down, because it is the step
                    // that can set bidInProgress.
                    bindFlowerInfo()
                    findViewById<View>(R.id.toolbar).visibility = View.GONE
                    flTopRoot.visibility = View.VISIBLE
                    headerFragment = TopicDetailHeaderFragment.newInstance(topicId, detail)
                    headerFragment?.setOnTopicLoadedListener(this)
                    supportFragmentManager.beginTransaction()
                            .replace(R.id.containerHeader, headerFragment!!)
                            .commit()
                    // pricetype 6 shows the applicant list instead of the taker list and chooses
                    // its bottom buttons here rather than in bindTopicButtons.
                    if (detail.info?.pricetype == 6) {
                        applyContainerView.visibility = View.VISIBLE
                        val applyFragment = ApplyListFragment.newInstance(topicId, detail.info?.topic_status
                                ?: -1)
                        applyFragment.setCountListener(this)
                        supportFragmentManager.beginTransaction()
                                .replace(R.id.applyContainer, applyFragment)
                                .commit()
                        llRightLike.visibility = View.GONE
                        llRightComment.visibility = View.GONE
                        applyTv.visibility = View.GONE
                        // There are three cases. A user who can apply gets the apply button. The
                        // giver gets comment, like and the edit button relabelled. Anyone else
                        // gets chat and the right-hand like, with the left comment and like
                        // hidden.
                        if (detail.canApply) {
                            llRightLike.visibility = View.GONE
                            llRightComment.visibility = View.GONE
                            applyTv.visibility = View.VISIBLE
                            applyTv.setOnClickListener {
                                ARouterAgent.build("/app/topic_apply")
                                        .withString("topic_id", topicId)
                                        .navigation()
                            }
                        } else {
                            if (detail.giver?.userId == DataCenter.getUserId()) {
                                llComment.visibility = View.VISIBLE
                                llLike.visibility = View.VISIBLE
                                llCompete.visibility = View.GONE
                                llIWant.visibility = View.GONE
                                llCut.visibility = View.GONE
                                tvChat.visibility = View.GONE
                                llRightLike.visibility = View.GONE
                                llRightComment.visibility = View.GONE
                                tvEdit.text = "管理"
                                tvEdit.visibility = View.VISIBLE
                            } else {
                                tvChat.visibility = View.VISIBLE
                                llRightLike.visibility = View.VISIBLE
                                llLike.visibility = View.GONE
                                llComment.visibility = View.GONE
                            }
                        }
                    } else {
                        // Any other pricetype chooses its buttons in bindTopicButtons and loads
                        // the taker list, whose total decides containerTaker's visibility in
                        // onTakerLoaded.
                        bindTopicButtons()
                        applyContainerView.visibility = View.GONE
                        videoBottomView.visibility = View.GONE
                        topicBottomView.visibility = View.VISIBLE
                        val takerFragment = TakerFragment.newInstance(topicId)
                        takerFragment.setListener(this)
                        supportFragmentManager.beginTransaction()
                                .replace(com.rendator.xiangkan.R.id.containerTaker, takerFragment)
                                .commit()
                    }
                }
            }
            // This runs for both layouts, even when info is null, in which case the count is 0.
            updateLikeViews(detail.likeStatus, detail.info?.topic_like_count ?: 0)
        }
    }

    /**
     * Switches between the large header and the compact top bar as the page scrolls. The threshold
     * is stateBarHeight plus actionBarHeight. For example, 72 + 154 = 226, so a marker at y 220
     * counts as under the bars and a marker at 230 does not.
     */
    private fun setupScrollListener() {
        scrollView.setOnScrollChangeListener { _: NestedScrollView?, _: Int, _: Int, _: Int, _: Int ->
            topicDetail?.let {
                it.info?.let { _ ->
                    if (it.info?.topic_type == 4) {
                        // For video topics, the banner's screen y is compared with the same
                        // threshold. While the banner is under the bars, the avatar is loaded and
                        // its click listener set on every scroll event. The giver's name becomes
                        // the title, and other users also see the follow button. Otherwise these
                        // are hidden and the title goes back.
                        videoHeaderFragment?.let { fragment ->
                            fragment.view?.findViewById<ViewPager>(R.id.bannerViewPager)?.getLocationOnScreen(locationOnScreen)
                            if (locationOnScreen[1] < stateBarHeight + actionBarHeight) {
                                videoAvatar.visibility = View.VISIBLE
                                if (topicDetail?.giver?.userId != DataCenter.getUserId()) {
                                    videoFollowTv.visibility = View.VISIBLE
                                }
                                videoAvatar.setOnClickListener {
                                    RouterManager.userHomeIndex(topicDetail?.giver?.userId)
                                }
                                GlideApp.with(this@NewTopicDetailActivity)
                                        .load(topicDetail?.giver?.userAvatar)
                                        .into(videoAvatar)
                                toolbar?.setTitle(topicDetail?.giver?.userName, R.id.title)
                            } else {
                                videoAvatar.visibility = View.GONE
                                videoFollowTv.visibility = View.GONE
                                toolbar?.setTitle("感谢信", R.id.title)
                            }
                        }
                        // Video topics return here and never reach the scrollState switch below.
                        return@setOnScrollChangeListener
                    }
                    headerFragment?.view?.findViewById<View>(R.id.viewFlag)?.getLocationOnScreen(locationOnScreen)
                    val top = locationOnScreen[1]
                    // scrollState lets each direction switch only once. State 0 moves to 1 only
                    // when top drops below the threshold, and state 1 moves back only when top
                    // rises above it. A top exactly at the threshold changes nothing, and the
                    // status bar is not restyled on every scroll event.
                    when (scrollState) {
                        0 -> {
                            if (top < stateBarHeight + actionBarHeight) {
                                llTop.visibility = View.VISIBLE
                                rlTop.visibility = View.GONE
                                UltimateBar.with(this).statusDark(true).create().immersionBar()
                                scrollState = 1
                            }
                        }
                        1 -> {
                            if (top > stateBarHeight + actionBarHeight) {
                                llTop.visibility = View.GONE
                                rlTop.visibility = View.VISIBLE
                                UltimateBar.with(this).statusDark(false).create().immersionBar()
                                scrollState = 0
                            }
                        }
                    }
                }
            }
        }
        // Pads llTop and pushes rlTop down by the status bar height, so neither starts under the
        // status bar in the immersive layout.
        llTop.topPadding = stateBarHeight
        val params = rlTop.layoutParams as FrameLayout.LayoutParams
        params.topMargin = stateBarHeight
        rlTop.layoutParams = params
    }


    private fun showCutContent(resp: ReduceResp?) {
        reduceResp = resp
        // A null response or a totalFlower of 0 shows the invite text. A positive total, such as
        // 3, is shown as the count.
        if ((reduceResp?.totalFlower ?: 0) > 0) {
            tvCutContent?.text = "已砍 ${reduceResp?.totalFlower} 朵花"
        } else {
            tvCutContent?.text = "邀好友砍花"
        }
    }

    private fun likeTopic() {
        // The action follows the stored likeStatus, and updateLikeViews writes the server's status
        // back, so repeated taps alternate.
        val action = if (topicDetail?.likeStatus == true) "unlike" else "like"
        ApiRepository.likeTopic(LikeTopicReq(topicId, action))
                .subscribe({
                    // The count is adjusted locally, not re-read. A status of true adds 1 and
                    // false subtracts 1, so 5 becomes 6 after liking and 4 after unliking. The
                    // server's msg is shown when present.
                    var count = topicDetail?.info?.topic_like_count ?: 0
                    if (it.status) {
                        count++
                        Toast.makeText(this@NewTopicDetailActivity, it.msg ?: "收藏成功", Toast.LENGTH_SHORT).show()
                    } else {
                        count--
                        Toast.makeText(this@NewTopicDetailActivity, it.msg ?: "取消收藏成功", Toast.LENGTH_SHORT).show()
                    }
                    updateLikeViews(it.status, count)
                }, {
                    val message = ErrorHandler.getErrorMessage(it)
                    Toast.makeText(this@NewTopicDetailActivity, message, Toast.LENGTH_SHORT).show()
                })
                .let { disposables.add(it) }
    }

    /**
     * Keeps topicDetail in step with the views so that the next likeTopic sends the right action.
     * A count of 0 puts a text label in place of the number on all three like labels.
     */
    private fun updateLikeViews(liked: Boolean, count: Int) {
        topicDetail?.likeStatus = liked
        topicDetail?.info?.topic_like_count = count
        if (liked) {
            videoRightLikeIv.imageResource = R.drawable.ic_topic_detail_like
            ivLike.imageResource = R.drawable.ic_topic_detail_like
            ivRightLike.imageResource = R.drawable.ic_topic_detail_like
        } else {
            videoRightLikeIv.imageResource = R.drawable.ic_topic_detail_unlike
            ivLike.imageResource = R.drawable.ic_topic_detail_unlike
            ivRightLike.imageResource = R.drawable.ic_topic_detail_unlike
        }

        if (count != 0) {
            tvLike.text = count.toString()
            tvRightLike.text = count.toString()
            videoRightLikeTv.text = count.toString()
        } else {
            tvLike.text = "喜欢"
            tvRightLike.text = "喜欢"
            videoRightLikeTv.text = "喜欢"
        }
    }

    private fun shareTopic() {
        ShareAgent.shareByPathCode("101",
                ShareAgent.buildParameter().put("topicId", topicId)
                        .build())
    }

    /**
     * Does nothing until a giver userId is known. It sends -1 when isFollowed is true and 1
     * otherwise. A response status of 1 is then stored as followed, and any other status as not
     * followed.
     */
    internal fun toggleFollowGiver() {
        if (!TextUtils.isEmpty(topicDetail?.giver?.userId)) {
            val action = if (topicDetail?.isFollowed == true) -1 else 1
            ApiRepository.followUser(FollowedReq(topicDetail?.giver?.userId!!, action))
                    .subscribe({
                        topicDetail?.isFollowed = it.status == 1
                        updateFollowButton(it.status == 1)
                        Toast.makeText(this@NewTopicDetailActivity, it.respText, Toast.LENGTH_SHORT).show()
                    }, {
                        val message = ErrorHandler.getErrorMessage(it)
                        Toast.makeText(this@NewTopicDetailActivity, message, Toast.LENGTH_SHORT).show()
                    })
                    .let { disposables.add(it) }
        }
    }

    override fun onTopicLoaded(topicDetail: NewTopicDetailResp) {

    }

    /**
     * Each of these loaded callbacks hides its container when the child reports nothing to show: a
     * taker total of 0, a null or empty hashtag list, or no recommends.
     */
    override fun onTakerLoaded(takerResp: TakerResp) {
        if (takerResp.total == 0) {
            containerTaker.visibility = View.GONE
        } else {
            containerTaker.visibility = View.VISIBLE
        }
    }

    override fun onLoaded(resp: HashtagResp?) {
        if (resp == null || resp.list.isEmpty()) {
            containerHashtag.visibility = View.GONE
        } else {
            containerHashtag.visibility = View.VISIBLE
        }
    }

    override fun onRecommendsLoaded(similarResp: SimilarResp) {
        if (similarResp.recommends.isNullOrEmpty()) {
            containerRecommend.visibility = View.GONE
        } else {
            containerRecommend.visibility = View.VISIBLE
        }
    }

    /**
     * A comment total of 0 shows a text label instead of a number on both comment labels.
     */
    override fun onCommentsLoaded(commentList: CommentList) {
        if (commentList.total != 0) {
            tvComment.text = commentList.total.toString()
            tvRightComment.text = commentList.total.toString()
        } else {
            tvComment.text = "评论"
            tvRightComment.text = "评论"
        }
    }

    /**
     * Receives clicks from the video toolbar created in renderDetail. Here back calls finish
     * directly instead of going through onBackPressed.
     */
    override fun customToolbarOnClick(itemId: Int) {
        when (itemId) {
            R.id.back -> finish()
            R.id.share -> shareTopic()
        }
    }

    /**
     * The progress dialog is dismissed on both outcomes. On success, autoRefresh triggers the
     * refresh listener, which reloads the detail through refreshDetail.
     */
    override fun onApplicantChosen(applyId: Int) {
        showProgressDialog()
        ApiRepository.giverChooseTaker(applyId)
                .subscribe({
                    dismissProgressDialog()
                    refreshLayout.autoRefresh()
                }, object : ErrorConsumer() {
                    override fun onMessage(message: String) {
                        dismissProgressDialog()
                        Toast.makeText(this@NewTopicDetailActivity, message, Toast.LENGTH_SHORT).show()
                    }

                })
                .let { disposables.add(it) }
    }

    /**
     * Styles videoFollowTv in one of two states. Followed uses grey text with the followed
     * background and icon; not followed uses white text with the follow background and icon.
     */
    private fun updateFollowButton(followed: Boolean) {
        videoFollowTv?.text = if (followed) "已关注" else "关注"
        videoFollowTv?.setTextColor(ContextCompat.getColor(this, if (followed) R.color.mediumGrey else R.color.white))
        videoFollowTv?.background = ContextCompat.getDrawable(this, if (followed) R.drawable.topic_followed_bg else R.drawable.topic_follow_bg)
        videoFollowTv?.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(this, if (followed) R.drawable.personal_followed_icon else R.drawable.personal_follow_icon),
                null,
                null,
                null)
    }

    /**
     * Fills the flower labels, then handles the bid tip for pricetype 2. The previous countdown is
     * removed from disposables before a new one may be created, so each render starts from its own
     * countdown.
     */
    private fun bindFlowerInfo() {
        topicDetail?.let {
            tvTopFlower.text = it.info?.price?.toString()
            val text = "我有${topicDetail?.loginUser?.freeCredit}朵花"
            tvFlowerCount.text = text
            tvFlowerCount2.text = text
            countdownSubscription?.let { disposables.remove(it) }
            if (it.info?.pricetype != null && it.info?.pricetype == 2) {
                if (it.info?.topic_status == null || it.info?.topic_status != 1) {
                    tvBidTip?.visibility = View.VISIBLE
                    when (it.info?.bidStatus) {
                        "coming" -> {
                            // The countdown ticks once per second, starting at once. Each tick
                            // recomputes the gap to bidStartTime and joins the first two array
                            // values with a colon, unpadded; for example, 3 and 5 give 3:5.
                            // observeOn moves setBidTip to the main thread, and errors are dropped
                            // by the empty handler.
                            countdownSubscription = Observable.interval(0, 1, TimeUnit.SECONDS)
                                    .map { _: Long ->
                                        val hourMinute = getHourMinuteDiff(it.info?.bidStartTime ?: 0L)
                                        "${hourMinute[0]}:${hourMinute[1]}"
                                    }
                                    .observeOn(AndroidSchedulers.mainThread())
                                    .subscribe({ text -> setBidTip(text) }, { })
                            countdownSubscription?.let {
                                disposables.add(it)
                            }
                        }
                        "inbid" -> {
                            // This is the same countdown as above but measured against bidEndTime
                            // while the status is "inbid".
                            countdownSubscription = Observable.interval(0, 1, TimeUnit.SECONDS)
                                    .map { _: Long ->
                                        val hourMinute = getHourMinuteDiff(it.info?.bidEndTime ?: 0L)
                                        "${hourMinute[0]}:${hourMinute[1]}"
                                    }
                                    .observeOn(AndroidSchedulers.mainThread())
                                    .subscribe({ text ->
                                        setBidTip(text)
                                    }, { })
                            countdownSubscription?.let {
                                disposables.add(it)
                            }
                        }
                        else -> {
                            // Any other bidStatus, including null, shows a fixed text and sets
                            // bidInProgress, which makes bindTopicButtons show the I-want button.
                            tvBidTip?.visibility = View.VISIBLE
                            tvBidTip?.text = "进行中"
                            bidInProgress = true
                        }
                    }
                } else {
                    // A topic_status of 1 hides the tip. Topics with any pricetype other than 2
                    // leave tvBidTip as it was.
                    tvBidTip?.visibility = View.GONE
                }
            }
        }
    }

    private fun setBidTip(text: String) {
        tvBidTip?.text = text
    }

    private fun bindTopicButtons() {
        topicDetail?.let {
            if (it.giver?.userId == DataCenter.getUserId()) {
                llComment.visibility = View.VISIBLE
                llLike.visibility = View.VISIBLE
                llCompete.visibility = View.GONE
                llIWant.visibility = View.GONE
                llCut.visibility = View.GONE
                tvChat.visibility = View.GONE
                llRightLike.visibility = View.GONE
                llRightComment.visibility = View.GONE
                tvEdit.visibility = View.VISIBLE
            } else {
                tvEdit.visibility = View.GONE
                if (it.info?.topic_status == 1) {
                    tvChat.visibility = View.VISIBLE
                    llRightLike.visibility = View.VISIBLE
                    llRightComment.visibility = View.VISIBLE
                    llComment.visibility = View.GONE
                    llLike.visibility = View.GONE
                    llIWant.visibility = View.GONE
                    llCompete.visibility = View.GONE
                    llCut.visibility = View.GONE
                } else {
                    tvChat.visibility = View.GONE
                    llRightLike.visibility = View.GONE
                    llRightComment.visibility = View.GONE
                    if (it.info?.pricetype == 2 && !bidInProgress) {
                        llComment.visibility = View.VISIBLE
                        llLike.visibility = View.VISIBLE
                        llCompete.visibility = View.VISIBLE
                        llCut.visibility = View.VISIBLE
                        llIWant.visibility = View.GONE
                    } else {
                        llComment.visibility = View.VISIBLE
                        llLike.visibility = View.VISIBLE
                        llIWant.visibility = View.VISIBLE
                        llCompete.visibility = View.GONE
                        llCut.visibility = View.VISIBLE
                    }
                }
            }
        }
    }


    /**
     * Takes the absolute gap between timestamp and now, both in seconds, and splits it with
     * Utils.getHMByDateArray. Because of abs, a time 600 s in the past and one 600 s ahead both
     * give 600.
     */
    internal fun getHourMinuteDiff(timestamp: Long): LongArray {
        val diffValue = Math.abs(timestamp - System.currentTimeMillis() / 1000)
        return Utils.getHMByDateArray(diffValue)
    }


    /**
     * Any PayPackageEvent, delivered on the main thread, closes this screen. Delivery depends on
     * the register call in setViewsValue.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: PayPackageEvent) {
        finish()
    }
}
