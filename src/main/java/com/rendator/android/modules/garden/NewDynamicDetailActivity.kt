/*
 * Builds a topic detail page by placing several child fragments in their containers and then using
 * their callbacks to fill the top bars, the like and comment counts, the follow button and
 * load-more paging. setViewsValue wires every click, refresh and scroll listener, shows a loading
 * state and ends by calling reloadFragments. The header fragment's onArticleLoaded stores the
 * ArticleDetailResp that the like, follow and share actions later read and write back. A scroll
 * listener switches between two top bars, rlTop over the banner and flTop as a solid bar, by
 * comparing the header's info row with the status-plus-action-bar height; onBannersReady decides
 * whether that switching runs at all. Pull-to-refresh rebuilds every fragment, while load-more is
 * handed to the recommend fragment.
 */
package com.rendator.android.modules.garden

import com.alibaba.android.arouter.facade.annotation.Route
import android.support.v4.content.ContextCompat
import android.support.v4.widget.NestedScrollView
import android.text.TextUtils
import android.view.View
import android.widget.FrameLayout
import android.widget.RelativeLayout
import android.widget.Toast

import com.alibaba.android.arouter.facade.annotation.Autowired
import com.github.zackratos.ultimatebar.UltimateBar
import org.jetbrains.anko.imageResource
import org.jetbrains.anko.topPadding
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented
import com.rendator.android.R
import com.rendator.android.common2.ErrorHandler
import com.rendator.android.modules.base.BaseActivity
import com.rendator.android.modules.garden.discovery.TopicRecommendFragment
import com.rendator.android.modules.garden.feednotice.FeedNoticeDialog
import com.rendator.android.modules.support.dialog.CommentDialog
import com.rendator.android.modules.topic.cutflower.TopicActionDialog
import com.rendator.android.modules.zwc.comment.TopicCommentFragment
import com.rendator.android.modules.zwc.c.TopicHashtagFragment
import com.rendator.android.modules.sponsor.SponsorsFragment
import com.rendator.android.modules.zwc.taker.TakerFragment
import com.rendator.android.netdata.ArticleDetailResp
import com.rendator.android.netdata.detail.HashtagResp
import com.rendator.android.netdata.detail.TakerResp
import com.rendator.android.netdata.groupbuy.CommentList
import com.rendator.android.netdata.hashtag.DetailRecommendResp
import com.rendator.android.network.api2.ApiRepository
import com.rendator.android.network.api2.UserModel
import com.rendator.android.network.req.LikeTopicReq
import com.rendator.common.intergation.stat.StatAgent
import com.rendator.common.intergation.stat.internal.BundleBuilder
import com.rendator.common.network.glide.GlideApp
import com.rendator.common.utils.BarUtils
import com.rendator.support.data.DataCenter
import com.rendator.support.modules.share.ShareAgent
import com.rendator.support.thirdparty.arouter.ARouterAgent
import com.rendator.support.thirdparty.arouter.RouterManager
import kotlinx.android.synthetic.main.activity_new_dynamic_detail.*

@Route(path = "/app/hashtag_detail")
class NewDynamicDetailActivity : BaseActivity(), ArticleDetailFragment.Listener,
    TopicRecommendFragment.OnRecommendListener,
    TopicHashtagFragment.OnHashtagsLoadedListener, TopicCommentFragment.CommentListener,
    TakerFragment.Listener {

    // Filled by ARouter from the "topic_id" extra; @JvmField exposes a plain field for the
    // injector to write. It can stay null, and then every fragment is created with null and the
    // report button opens nothing.
    @Autowired(name = "topic_id")
    @JvmField
    var topicId: String? = null
    // Set only in onArticleLoaded, so it is null until the header fragment reports; like, follow
    // and share read it through safe calls and fall back to null titles or a count of 0.
    private var articleDetail: ArticleDetailResp? = null
    // 0 means rlTop is shown with light status icons, 1 means flTop is shown with dark status
    // text; only the scroll listener changes it.
    private var scrollState = 0
    // Replaced on every reloadFragments, so it always points at the most recently created header.
    private var headerFragment: ArticleDetailFragment? = null
    // Replaced on every reloadFragments; load-more goes to this instance.
    private var recommendFragment: TopicRecommendFragment? = null
    // Keeps the commodity view event to one per activity, even though each refresh calls
    // onArticleLoaded again.
    private var hasTrackedView = false

    // Lazy, so the height is measured on first use in setViewsValue or the scroll listener.
    private val stateBarHeight by lazy { BarUtils.getStatusBarHeight() }
    private val actionBarHeight by lazy { BarUtils.getActionBarHeight() }
    // Reused buffer for getLocationOnScreen so a scroll event does not allocate; index 1 holds Y.
    // If rlInfo is not found, the previous values remain, starting at 0.
    private val locationOnScreen = IntArray(2)
    // Starts true, so scroll-driven bar switching is active until onBannersReady reports
    // otherwise.
    private var isHeaderExpanded = true

    override fun initTitleBar() {
        // Draws content under the status bar, which is why the top bars later get stateBarHeight
        // as padding or margin.
        UltimateBar.with(this).create().immersionBar()
    }

    override fun findViews() {

    }

    override fun getContentViewId(): Int {
        return R.layout.activity_new_dynamic_detail
    }

    // Opens the topic action dialog for the report button; with a null topicId no dialog appears,
    // but the click is still tracked.
    private inner class ReportClickListener : View.OnClickListener {


        @SensorsDataInstrumented
        override fun onClick(v: View?) {
            topicId?.let { tid ->
                TopicActionDialog.newInstance(tid, null, true, false, false).apply {
                    listener = ReportCallback(tid)
                    show(supportFragmentManager, "report")
                }
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(v)
        }

        /**
         * Holds a non-null copy of the topic id taken at click time, so the report route does not
         * depend on the nullable field.
         */
        inner class ReportCallback(val topicId: String) : TopicActionDialog.ActionListener {

            /**
             * Left empty: this page ignores follow changes coming from the action dialog.
             */
            override fun onFollowChanged(status: Int, message: String?) {

            }

            override fun showMessage(msg: String) {
                Toast.makeText(this@NewDynamicDetailActivity, msg, Toast.LENGTH_SHORT).show()
            }

            /**
             * The type argument is ignored; the dislike page always receives the type "topic" plus
             * this topic id.
             */
            override fun reportTopic(type: String?) {
                ARouterAgent.build("/app/dislike")
                    .withString("type", "topic")
                    .withString("topicId", topicId).navigation()

            }
        }
    }

    override fun initData() {

    }

    override fun setViewsValue() {
        // Refresh rebuilds all fragments; the spinner is stopped in onArticleLoaded once the new
        // header reports.
        refreshLayout.setOnRefreshListener(object : OnRefreshListener {
            override fun onRefresh(layout: RefreshLayout?) {
                reloadFragments()
            }
        })

        refreshLayout.setOnLoadMoreListener(object : OnLoadMoreListener {

            override fun onLoadMore(layout: RefreshLayout?) {
                // Null-safe, so a load-more before the first reloadFragments does nothing.
                recommendFragment?.loadMore()
            }
        })

        scrollView.setOnScrollChangeListener(object : NestedScrollView.OnScrollChangeListener {
            override fun onScrollChange(
                v: NestedScrollView?,
                scrollX: Int,
                scrollY: Int,
                oldScrollX: Int,
                oldScrollY: Int
            ) {

                // When the banner is not expanded, flTop stays fixed and no switching happens.
                if (!isHeaderExpanded) {
                    return
                }

                headerFragment?.view?.findViewById<RelativeLayout>(R.id.rlInfo)
                    ?.getLocationOnScreen(locationOnScreen)

                // infoTop is the on-screen Y (index 1) of rlInfo. For example, with a 72px status
                // bar and a 168px action bar the line is 240, so a top of 230 collapses the
                // header.
                val infoTop = locationOnScreen[1]
                // Both checks are strict, so a top exactly on the line changes nothing. With a
                // line of 240, state 0 switches at 239 and state 1 switches back at 241.
                when (scrollState) {
                    0 -> {
                        if (infoTop < stateBarHeight + actionBarHeight) {
                            flTop.visibility = View.VISIBLE
                            rlTop.visibility = View.GONE
                            // Dark status icons, so they stay visible over the solid flTop bar.
                            UltimateBar.with(this@NewDynamicDetailActivity)
                                .statusDark(true)
                                .create()
                                .immersionBar()
                            scrollState = 1
                        }
                    }
                    1 -> {
                        if (infoTop > stateBarHeight + actionBarHeight) {
                            flTop.visibility = View.GONE
                            rlTop.visibility = View.VISIBLE
                            UltimateBar.with(this@NewDynamicDetailActivity)
                                .statusDark(false)
                                .create()
                                .immersionBar()
                            scrollState = 0
                        }
                    }
                }
            }
        })

        // The loading state lasts until the header fragment's onArticleLoaded calls stopLoading.
        startLoading()


        // Padding keeps flTop's content below the transparent status bar drawn by the immersive
        // mode.
        flTop.topPadding = stateBarHeight


        // The cast requires rlTop's parent to be a FrameLayout; any other parent throws
        // ClassCastException here.
        rlTop.layoutParams = (rlTop.layoutParams as FrameLayout.LayoutParams).apply {
            topMargin = stateBarHeight
        }

        llRightLike.setOnClickListener(object : View.OnClickListener {
            @SensorsDataInstrumented
            override fun onClick(v: View?) {
                // The request is asynchronous, so the stat event below is logged whatever the
                // server answers.
                toggleLike()

                StatAgent.appHashtagPage(
                    BundleBuilder.newBuilder()
                        .put("path_code", ARouterAgent.getPathCode())
                        .put("hashtag_id", topicId)
                        .put("hashtag_name", articleDetail?.info?.topicTitle)
                        .put("click_topic_type", "tweet")
                        .put("hashtag_interactive", "收藏")
                        .build()
                )

                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        })

        tvChat.setOnClickListener(object : View.OnClickListener {
            @SensorsDataInstrumented
            override fun onClick(v: View?) {
                // Opens the same comment dialog as llRightComment, but logs no stat event.
                CommentDialog.newInstance("请输入对物品的评论", -1, topicId, true)
                    .show(supportFragmentManager, "commentDialog")
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        })

        ivBack.setOnClickListener(object : View.OnClickListener {
            @SensorsDataInstrumented
            override fun onClick(v: View?) {
                onBackPressed()
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        })

        // Both back icons, one on each top bar, do the same thing, so back works whichever bar is
        // visible.
        ivTopBack.setOnClickListener(object : View.OnClickListener {
            @SensorsDataInstrumented
            override fun onClick(v: View?) {
                onBackPressed()
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        })

        ivShare.setOnClickListener(object : View.OnClickListener {
            @SensorsDataInstrumented
            override fun onClick(v: View?) {
                shareTopic()
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        })

        ivReport.setOnClickListener(ReportClickListener())
        ivTopShare.setOnClickListener(object : View.OnClickListener {
            @SensorsDataInstrumented
            override fun onClick(v: View?) {
                shareTopic()
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        })

        ivTopAvatar.setOnClickListener(object : View.OnClickListener {
            @SensorsDataInstrumented
            override fun onClick(v: View?) {
                // Before the article loads, userId is null and is passed on as null.
                RouterManager.userHomeIndex(articleDetail?.giver?.userId)
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        })

        llRightComment.setOnClickListener(object : View.OnClickListener {
            @SensorsDataInstrumented
            override fun onClick(v: View?) {
                CommentDialog.newInstance("请输入对物品的评论", -1, topicId, true)
                    .show(supportFragmentManager, "commentDialog")

                StatAgent.appHashtagPage(
                    BundleBuilder.newBuilder()
                        .put("path_code", ARouterAgent.getPathCode())
                        .put("hashtag_id", topicId)
                        .put("hashtag_name", articleDetail?.info?.topicTitle)
                        .put("click_topic_type", "tweet")
                        .put("hashtag_interactive", "评论")
                        .build()
                )

                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        })

        //关注与已关注
        tvTopAttention.setOnClickListener(object : View.OnClickListener {
            @SensorsDataInstrumented
            override fun onClick(v: View?) {
                // isEmpty catches both null and "", so the !! below does not throw while
                // everything runs on the main thread.
                if(!TextUtils.isEmpty(articleDetail?.giver?.userId)){
                    if (articleDetail?.isFollowedTopicUser == true) {

                    }
                    UserModel.doFollow(articleDetail?.giver?.userId!!)
                        .subscribe({ resp ->
                            updateFollowView(resp.status == 1)
                            Toast.makeText(this@NewDynamicDetailActivity, resp.respText, Toast.LENGTH_SHORT)
                                .show()
                            headerFragment?.setFollowed(resp.status == 1)
                        }, {
                            Toast.makeText(
                                this@NewDynamicDetailActivity,
                                ErrorHandler.getErrorMessage(it),
                                Toast.LENGTH_SHORT
                            ).show()
                        })
                        .apply {
                            // Kept in disposables alongside the activity's other requests so the
                            // subscription can be disposed with them.
                            disposables.add(this)
                        }
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        })

        // First load happens here, after every listener is wired, so early fragment callbacks find
        // the views ready.
        reloadFragments()
    }


    override fun onDestroy() {
        super.onDestroy()
    }

    // Creates fresh instances on every call; replace swaps out earlier fragments in the same
    // containers, and listeners are set before commit so callbacks reach this activity.
    private fun reloadFragments() {
        val header = ArticleDetailFragment.newInstance(topicId)
        headerFragment = header
        val bottom = TakerFragment.newInstance(topicId)
        val hashtag = TopicHashtagFragment.newInstance(topicId)
        val recommend = TopicRecommendFragment.newInstance(topicId)
        recommendFragment = recommend
        val comment = TopicCommentFragment.newInstance(topicId)

        header.listener = this
        bottom.setListener(this)
        hashtag.listener = this
        recommend.listener = this
        comment.listener = this

        val sponsors = SponsorsFragment.newInstance(topicId)
        // The sponsors "more" action only logs a stat event here.
        sponsors.onMoreClickListener = object : SponsorsFragment.OnMoreClickListener {
            override fun onMoreClick() {
                StatAgent.appHashtagPage(
                    BundleBuilder.newBuilder()
                        .put("path_code", ARouterAgent.getPathCode())
                        .put("hashtag_id", topicId)
                        .put("hashtag_name", articleDetail?.info?.topicTitle)
                        .put("click_topic_type", "tweet")
                        .put("hashtag_interactive", "赞赏")
                        .build()
                )
            }

        }
        // commit is asynchronous, so the fragments attach and start loading after this method
        // returns.
        supportFragmentManager.beginTransaction()
            .replace(R.id.containerHeader, header)
            .replace(R.id.containerHashtag, hashtag)
            .replace(R.id.containerSponsors, sponsors)
            .replace(R.id.containerComment, comment)
            .replace(R.id.containerRecommend, recommend)
            .commit()
    }

    private fun toggleLike() {
        // The action comes from the cached likeStatus; before the article loads it is null, so a
        // "like" is sent.
        val status = if (articleDetail?.likeStatus == true) "unlike" else "like"
        ApiRepository.likeTopic(LikeTopicReq(topicId, status)).subscribe( { resp ->
            var likeCount: Int = articleDetail?.info?.topicLikeCount ?: 0
            if(resp.status){
                likeCount = likeCount.plus(1);
                Toast.makeText(this,resp.msg?:"收藏成功", Toast.LENGTH_SHORT).show()
            }else{
                likeCount = likeCount.minus(1);
                Toast.makeText(this,resp.msg?:"取消收藏成功", Toast.LENGTH_SHORT).show()
            }
            updateLikeView(resp.status,likeCount)
        },{
            Toast.makeText(this@NewDynamicDetailActivity,
                ErrorHandler.getErrorMessage(it),Toast.LENGTH_SHORT)
                .show()
        }).apply {
            disposables.add(this)
        }
    }

    // Writes the status and count back into articleDetail, so the next toggle sends the opposite
    // action from the updated base count.
    private fun updateLikeView(status: Boolean, likeCount: Int) {
        articleDetail?.apply {
            likeStatus = status
            info?.topicLikeCount = likeCount
        }

        if(status){
            ivRightLike.imageResource = R.drawable.ic_topic_detail_like
        }else{
            ivRightLike.imageResource = R.drawable.ic_topic_detail_unlike
        }
        // A count of 0 shows a fixed text label instead of the digit.
        if(likeCount != 0){
            tvRightLike.text = likeCount.toString()
        }else{
            tvRightLike.text = "喜欢"
        }
    }


    // Shares the topic with its title, abstract and a mini-program path carrying topicId, then
    // logs a share stat event.
    private fun shareTopic() {

        val detailInfo = articleDetail?.info
        val detailShareBuilder = ShareAgent.build()
            .setTitle(detailInfo?.topicTitle)
            .setDescription(detailInfo?.topicAbstract)
            .setPath("/pages/home/detail/index?topicId=${topicId}")
            .setLinkUrl("https://www.app.example/download-app.html")
        // Only the first image is attached, and only when the image list is non-empty; otherwise
        // no image URL is set.
        if (!(detailInfo?.images?.list.isNullOrEmpty())) {
            detailShareBuilder.setImageUrl(detailInfo?.images?.list?.get(0)?.url)
        }

        // Passing this page's route with topicId lets the share flow reopen this same detail page.
        detailShareBuilder.share(
            "/app/hashtag_detail",
            ShareAgent.buildParameter().put("topicId", topicId).build()
        )

        StatAgent.appHashtagPage(
            BundleBuilder.newBuilder()
                .put("path_code", ARouterAgent.getPathCode())
                .put("hashtag_id", topicId)
                .put("hashtag_name", articleDetail?.info?.topicTitle)
                .put("click_topic_type", "tweet")
                .put("hashtag_interactive", "转发")
                .build()
        )
    }

    // Header fragment callback: ends both the loading state and the pull refresh, caches the
    // response, and binds the top bar.
    override fun onArticleLoaded(articleDetail: ArticleDetailResp) {
        stopLoading()
        refreshLayout.finishRefresh()
        this.articleDetail = articleDetail
        bindTopicInfo(articleDetail)

        if (!hasTrackedView) {
            StatAgent.appCommodityView(
                BundleBuilder.newBuilder()
                    .put("commodity_id", topicId)
                    .put("commodity_name", articleDetail.info?.topicTitle)
                    .put("user_store_id", articleDetail.giver?.userId)
                    .put("view_type", "post")
                    .build()
            )

            hasTrackedView = true
        }
    }

    // Relays a follow change from the header fragment so the top bar button matches it.
    override fun onFollowChanged(followed: Boolean) {
        updateFollowView(followed)
    }

    // A null response or an empty list hides the hashtag container.
    override fun onLoaded(resp: HashtagResp?) {
        if (resp != null && !resp.list.isEmpty()) {
            containerHashtag.visibility = View.VISIBLE
        } else {
            containerHashtag.visibility = View.GONE
        }
    }

    // First page of recommendations: load-more is allowed only when the list is non-empty and the
    // server reports a next page.
    override fun onDataLoaded(recommend: DetailRecommendResp) {
        if (recommend.list.isEmpty()) {
            llRecommend.visibility = View.GONE
            refreshLayout.setEnableLoadMore(false)
        } else {
            llRecommend.visibility = View.VISIBLE
            refreshLayout.setEnableLoadMore(recommend.nextPage)
        }
    }

    // Later pages only end the load-more spinner and update whether another page exists.
    override fun onMoreDataLoaded(recommend: DetailRecommendResp) {
        refreshLayout.finishLoadMore()
        refreshLayout.setEnableLoadMore(recommend.nextPage)
    }

    // A total of 0 shows a fixed label instead of the number.
    override fun onCommentsLoaded(commentList: CommentList) {
        if (commentList.total != 0){
            tvComment.text = commentList.total.toString()
        }else{
            tvComment.text = "评论"
        }
    }

    // Expanded means the content starts at the top under the transparent rlTop and scroll
    // switching runs. Otherwise the content is pushed down by status-plus-action-bar height, for
    // example 72 + 168 = 240 px, and flTop stays fixed.
    override fun onBannersReady(expanded: Boolean) {
        isHeaderExpanded = expanded
        if (expanded) {
            refreshLayout.layoutParams = (refreshLayout.layoutParams as FrameLayout.LayoutParams).apply {
                topMargin = 0
            }
            flTop.visibility = View.GONE
            rlTop.visibility = View.VISIBLE
            UltimateBar.with(this)
                .statusDark(false)
                .create()
                .immersionBar()

        } else {
            refreshLayout.layoutParams = (refreshLayout.layoutParams as FrameLayout.LayoutParams).apply {
                topMargin = stateBarHeight + actionBarHeight
            }
            flTop.visibility = View.VISIBLE
            rlTop.visibility = View.GONE
            UltimateBar.with(this)
                .statusDark(true)
                .create()
                .immersionBar()
        }
    }

    // Left empty: taker data changes nothing on this screen.
    override fun onTakerLoaded(takerResp: TakerResp) {

    }

    private fun bindTopicInfo(resp: ArticleDetailResp) {
        val showTag = resp.giver?.userId == DataCenter.getUserId()
        // A cullFlag of 3 shows the featured icon, which opens a notice dialog; any other value,
        // null included, hides it. The listener is set again on every bind.
        when (resp.info?.cullFlag) {
            3 -> {
                featuredIcon.visibility = View.VISIBLE
                featuredIcon.setOnClickListener(object : View.OnClickListener {
                    @SensorsDataInstrumented
                    override fun onClick(v: View?) {
                        FeedNoticeDialog.newInstance().show(supportFragmentManager, "featured Dialog")
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    }
                })
            }
            else -> {
                featuredIcon.visibility = View.GONE
            }
        }

        GlideApp.with(this).load(resp.giver?.userAvatar).into(ivTopAvatar)
        tvTopName.text = resp.giver?.userName
        // A missing like count is shown as 0.
        updateLikeView(resp.likeStatus,resp.info?.topicLikeCount?:0)
        updateFollowView(resp.isFollowedTopicUser)

    }

    // Stores the state in articleDetail, when loaded, so later follow taps and rebinds read the
    // latest value; the safe calls on tvTopAttention skip styling if the view is missing.
    private fun updateFollowView(isFollowed: Boolean) {
        articleDetail?.isFollowedTopicUser = isFollowed
        if (isFollowed) {
            tvTopAttention?.text = "已关注"
            tvTopAttention?.setTextColor(ContextCompat.getColor(this, R.color.mediumGrey))
            tvTopAttention?.background =
                ContextCompat.getDrawable(this, R.drawable.topic_followed_bg)
            tvTopAttention?.setCompoundDrawablesWithIntrinsicBounds(
                ContextCompat.getDrawable(
                    this,
                    R.drawable.personal_followed_icon
                ), null, null, null
            )
        } else {
            tvTopAttention?.text = "关注"
            tvTopAttention?.setTextColor(ContextCompat.getColor(this, R.color.white))
            tvTopAttention?.background =
                ContextCompat.getDrawable(this, R.drawable.bg_topic_detail_share)
            tvTopAttention?.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null)
        }
    }
}
