/*
 * Shows a merchant's topic item and lets the user like it, follow the merchant, bid, take it at a
 * fixed price, cut flowers, comment, sponsor and share. The presenter delivers a
 * MerchantTopicDetailResp to showTopicDetail. It stores the response and its derived fields, then
 * runs the bind steps for the header, bottom bar, media, bid, cut-flower, comment and sponsor
 * sections, and last builds scroll tabs from the sections left visible. resolveTopicType must run
 * before the section binders, because they branch on topicType, bidStatus and normalStatus.
 * Pull-to-refresh reloads the detail and the danmaku strip, and load-more pages the recommendation
 * grid through showWaterFall and pageIndex. User actions call the API directly and then either
 * reload the detail or update local flags.
 */
package com.rendator.android.modules.brand

import com.alibaba.android.arouter.facade.annotation.Route
import android.annotation.SuppressLint
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.Rect
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.support.v4.content.ContextCompat
import android.support.v4.view.ViewPager
import android.support.v4.widget.NestedScrollView
import android.support.v7.widget.DividerItemDecoration
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.text.Editable
import android.text.Html
import android.text.Spannable
import android.text.SpannableString
import android.text.TextPaint
import android.text.TextUtils
import android.text.TextWatcher
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewStub
import android.view.animation.AlphaAnimation
import android.view.animation.Animation
import android.view.animation.AnimationSet
import android.view.animation.ScaleAnimation
import android.view.animation.TranslateAnimation
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.gif.GifDrawable
import com.github.zackratos.ultimatebar.UltimateBar
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import com.rendator.android.R
import com.rendator.android.analytics.CustomerServiceLauncher
import com.rendator.android.analytics.SensorsTracker
import com.rendator.android.common2.ErrorHandler
import com.rendator.android.common2.ProgressDialogHelper
import com.rendator.android.modules.base.mvp.MVPActivity
import com.rendator.android.modules.brand.adapter.AdPagerAdapter
import com.rendator.android.modules.brand.adapter.BidListAdapter
import com.rendator.android.modules.brand.adapter.BidRecordAdapter
import com.rendator.android.modules.brand.adapter.CommentAdapter
import com.rendator.android.modules.brand.adapter.DetailImageAdapter
import com.rendator.android.modules.brand.adapter.DetailTextAdapter
import com.rendator.android.modules.brand.adapter.ReduceListAdapter
import com.rendator.android.modules.brand.adapter.ThanksVideoAdapter
import com.rendator.android.modules.brand.contract.TopicDetailContract
import com.rendator.android.modules.brand.dialog.TopicEditDialog
import com.rendator.android.modules.brand.presenter.TopicDetailPresenterImpl
import com.rendator.android.modules.support.adapter.BannerPagerAdapter
import com.rendator.android.modules.support.adapter.TopicWaterFallAdapter
import com.rendator.android.modules.support.dialog.CommentDialog
import com.rendator.android.modules.topic.cutflower.CutFlowDialog
import com.rendator.android.modules.topic.cutflower.SuccessAlertBuilder
import com.rendator.android.netdata.detail.DanmakuItem
import com.rendator.android.netdata.detail.DanmakuResp
import com.rendator.android.netdata.detail.Details
import com.rendator.android.netdata.detail.Giver
import com.rendator.android.netdata.detail.Info
import com.rendator.android.netdata.detail.MerchantTagBean
import com.rendator.android.netdata.detail.MerchantTopicDetailResp
import com.rendator.android.netdata.detail.Sponsor
import com.rendator.android.netdata.detail.Text
import com.rendator.android.network.RemoteApi
import com.rendator.android.network.api2.ApiRepository
import com.rendator.android.network.api2.UserModel
import com.rendator.android.network.req.FollowedReq
import com.rendator.android.network.req.LikeTopicReq
import com.rendator.android.network.req.SponsorReq
import com.rendator.android.ui.CenteredImageSpan
import com.rendator.android.ui.CircleImageView
import com.rendator.android.ui.GridSpaceDecoration
import com.rendator.android.ui.widgt.FlowLayout
import com.rendator.android.ui.widgt.HashTagView
import com.rendator.common.basic.gson.GsonManager
import com.rendator.common.basic.ui.ICustomToolbarOnClick
import com.rendator.common.basic.util.TimerUtil
import com.rendator.common.basic.util.Utils
import com.rendator.common.intergation.stat.StatAgent
import com.rendator.common.intergation.stat.internal.BundleBuilder
import com.rendator.common.utils.StringUtils
import com.rendator.common.utils.xutils.StatusBarUtil
import com.rendator.support.data.DataCenter
import com.rendator.support.modules.share.ShareAgent
import com.rendator.support.thirdparty.arouter.ARouterAgent
import com.rendator.support.thirdparty.arouter.RouterManager
import com.rendator.support.thirdparty.eventbus.event.TopicDetailEvent
import com.rendator.trade.data.waterfall.WaterFallInfo
import kotlinx.android.synthetic.main.activity_merchant_topic_detail.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.jetbrains.anko.alert
import org.jetbrains.anko.dip

/**
 * Opened through ARouter under this path. The presenter calls back into the view methods of
 * TopicDetailContract (showTopicDetail, showDanmaku, showWaterFall, showError), and toolbar taps
 * arrive through customToolbarOnClick.
 */
@Route(path = "/app/merchant_topic_detail")
class MerchantTopicDetailActivity : MVPActivity<TopicDetailPresenterImpl>(), TopicDetailContract.TopicDetailView, ICustomToolbarOnClick {

    override fun getContentViewId() = R.layout.activity_merchant_topic_detail

    /**
     * Pairs a tab label with the section container it scrolls to; findTabIndex compares that
     * container's top with the current scroll line.
     */
    inner class TabItem(val tabName: String, val tabView: LinearLayout)

    /**
     * Latest detail response, replaced on every showTopicDetail. Binders and click handlers read
     * it through getTopicDetailResp at the moment they run, so a listener set on an earlier bind
     * still sees the newest data.
     */
    private var topicDetailResp: MerchantTopicDetailResp? = null
    private var isLiked: Boolean = false
    /**
     * True when the topic's user id equals the logged-in user's id; bindBottomBar then labels the
     * pay button as the edit action instead of a bid or take.
     */
    private var isOwner: Boolean = false
    private var isFollowed: Boolean = false
    /**
     * resolveTopicType treats 1 as a fixed-price item (Normal) and 2 as an auction (BID); it is 0
     * when the response has no info.
     */
    private var priceType: Int = 0
    /**
     * Created lazily by showBidConfirmPopup on the first bid tap and reused afterwards, so its
     * texts keep the values from the response current at creation.
     */
    private var bidConfirmPopup: PopupWindow? = null
    /**
     * Set only by resolveTopicType for price type 2; it stays null for topics that were never of
     * that type.
     */
    private var bidStatus: BidStatus? = null
    /**
     * Started once by startBidCountdown and kept until onDestroy stops it; reloads do not start a
     * second timer while one exists.
     */
    private var countdownTimer: TimerUtil? = null
    /**
     * The pending next step of the danmaku loop, kept so a new response or an empty list can
     * remove exactly that callback from the view's queue.
     */
    private var danmakuRunnable: Runnable? = null
    private var topicType = TopicType.Normal
    private var normalStatus = NormalStatus.ING
    /**
     * Set once the description has been expanded, so a rebind after reload does not offer the
     * expand button again.
     */
    private var isMoreExpanded: Boolean = false
    /**
     * Parsed from the JSON string in info.details on each detail load; bindTitleAndDesc copies its
     * text and image lists into the adapters' backing lists.
     */
    private var details: Details? = null
    /**
     * Holds the value returned by findTabIndex, which is one above the position of the highlighted
     * tab; 0 means the scroll is above the first section and no tab is lit.
     */
    private var selectedTabIndex: Int = 0
    /**
     * Makes the commodity view statistics event fire once per activity instead of on every reload
     * or refresh.
     */
    private var hasTrackedView: Boolean = false
    @JvmField
    var topicId = ""
    /**
     * Next recommendation page to request. Refresh and every detail load reset it to 1, and
     * showWaterFall moves it on after each page arrives.
     */
    private var pageIndex = 1
    private var title = ""
    private var recommendList = arrayListOf<WaterFallInfo<Any>>()
    /**
     * Set by bindTopicHeader to 165 when the bid status strip is hidden and 185 when it shows.
     */
    private var bidHeaderHeight = 185f
    private var topicUserId = ""
    /**
     * Rebuilt by buildTabs in page order from the sections that are visible after binding.
     */
    private var tabItems = arrayListOf<TabItem>()
    /**
     * Backing lists shared with the adapters created in findViews. bindTitleAndDesc refills them
     * in place and notifies, so the adapters never need replacing.
     */
    private var detailTexts = arrayListOf<Text>()
    private var detailImages = arrayListOf<String>()

    /**
     * Created in findViews; showWaterFall writes into it, so findViews must have run before any
     * recommendation page arrives.
     */
    lateinit var commendAdapter: TopicWaterFallAdapter

    /**
     * Derived by resolveTopicType: topicStatus 1 gives DONE, otherwise info.bidStatus 0 gives
     * UN_BEGIN, 1 gives ING and anything else UN_ORDER.
     */
    enum class BidStatus {
        DONE,// 出花竞卖已经结束
        ING,//竞卖开始
        UN_BEGIN,//竞卖未开始
        UN_ORDER//无人出花
    }


    /**
     * Derived by resolveTopicType for price type 1: topicStatus 1 gives DONE and any other value
     * gives ING.
     */
    enum class NormalStatus {
        DONE,// 赠送已经结束
        ING//赠送开始
    }


    fun getPageIndex(): Int {
        return pageIndex
    }

    fun setPageIndex(count: Int) {
        pageIndex = count
    }

    /**
     * These accessors let listener lambdas read the current field values at click time rather than
     * values captured when the listener was set.
     */
    fun getTopicDetailResp(): MerchantTopicDetailResp? {
        return topicDetailResp
    }

    fun getTopicUserId(): String {
        return topicUserId
    }

    fun getPriceType(): Int {
        return priceType
    }

    fun getBidConfirmPopup(): PopupWindow? {
        return bidConfirmPopup
    }

    fun setMoreExpanded(expanded: Boolean) {
        isMoreExpanded = expanded

    }

    fun isMoreExpanded(): Boolean {
        return isMoreExpanded
    }

    fun getTabItems(): ArrayList<TabItem> {
        return tabItems
    }

    /**
     * Opens the publish screen with this topic id, then finish removes this detail screen from the
     * back stack.
     */
    fun openPublishTreasure() {
        ARouterAgent.build("/app/publish_treasure").withString("topic_id", topicId).navigation()
        finish()
    }

    /**
     * Sends the opposite of the current like state. The response's status becomes the new isLiked,
     * so the labels follow what the server reports even if the change did not take. The toast
     * prefers the server message and falls back to a text chosen by the new status.
     */
    private fun onLikeClick() {
        ApiRepository.likeTopic(LikeTopicReq(topicId, if (isLiked) "unlike" else "like")).subscribe({
            isLiked = it.status
            updateLikeState()
            Toast.makeText(this, it.msg ?: if (it.status) "收藏成功" else "取消收藏成功", Toast.LENGTH_SHORT).show()
        }, {
            Toast.makeText(this, ErrorHandler.getErrorMessage(it), Toast.LENGTH_SHORT).show()
        }).let { addDisposable(it) }
    }

    /**
     * Submits a bid of the given flower count. A non-empty order id other than "0" means an order
     * must be confirmed, so the confirm screen opens and this one finishes. Otherwise the bid
     * popup closes, a success alert shows and the detail reloads so the new price appears. The
     * fixed-price take, the +5 raise and the bid popup all come through here.
     */
    private fun onFlowerSent(flower: Int) {
        UserModel.bidTopic(topicId, flower, "", 0).subscribe({
            if (it.order_id != "0" && !TextUtils.isEmpty(it.order_id)) {
                ARouterAgent.build("/app/confirm_next_order").withString("order_id", it.order_id).navigation()
                finish()
            } else {
                getBidConfirmPopup()?.dismiss()
                alert(SuccessAlertBuilder).show()
                presenterOf().loadTopicDetail(topicId)
            }
        }, {
            Toast.makeText(this, ErrorHandler.getErrorMessage(it), Toast.LENGTH_SHORT).show()
        }).let { addDisposable(it) }
    }

    /**
     * Hands the activity's composite disposable to the presenter, so its requests join the same
     * collection as the ones this activity adds.
     */
    override fun createPresenter(): TopicDetailPresenterImpl {
        return TopicDetailPresenterImpl(this, getCompositeDisposable())
    }

    /**
     * Adds a fixed 30-pixel gap to the right of each item in the horizontal thanks-video list; the
     * value is raw pixels, not dp.
     */
    inner class RightSpaceDecoration : RecyclerView.ItemDecoration() {

        override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
            outRect.right = 30
        }
    }

    override fun initTitleBar() {
        // Pads the toolbar by the status bar height. The status bar then starts transparent with
        // light icons, matching the transparent toolbar that the scroll listener keeps until the
        // header scrolls away.
        StatusBarUtil.setPaddingSmart(this, toolbar)

        createToolbar(R.layout.topic_detail_toolbar, this)
        toolbar?.setItemOnClick(R.id.back)
        toolbar?.setItemOnClick(R.id.about_qa)
        UltimateBar.with(this).statusDrawable(null).statusDark(false).create().immersionBar()
    }

    /**
     * Back finishes the screen and the question icon launches customer service; any other id is
     * ignored.
     */
    override fun customToolbarOnClick(id: Int) {
        when (id) {
            R.id.back ->
                finish()

            R.id.about_qa -> CustomerServiceLauncher.launch()
        }
    }

    override fun findViews() {
        var headerHeight = 0
        // Scroll offset in pixels at which the collapsed header appears: 245 dp converted for the
        // screen, e.g. 735 px at density 3.
        headerHeight = Utils.dip2px(this, 245)
        mSmartRefreshLayout.setOnRefreshListener(object : OnRefreshListener {

            /**
             * 刷新
             */
            override fun onRefresh(refreshLayout: RefreshLayout) {
                // Refresh restarts the recommendations from page 1 before asking again for the
                // detail and the danmaku list.
                setPageIndex(1)
                presenterOf().loadTopicDetail(topicId)
                presenterOf().loadDanmaku(topicId)
            }

        })
        mSmartRefreshLayout.setOnLoadMoreListener(object : OnLoadMoreListener {
            override fun onLoadMore(refreshLayout: RefreshLayout) {
                // Load-more requests the page that pageIndex points at; showWaterFall advances it
                // after the page is shown.
                presenterOf().loadWaterFall(getPageIndex())
            }

        })


        mLlDetailMore.setOnClickListener {
            // The switcher's label is the state. While it reads "查看更多" the detail block is
            // collapsed to 210 dp, so a tap expands it to wrap content; with any other label a tap
            // collapses it.
            if (mTvDetailSwitcher.text.equals("查看更多")) {
                mTvDetailSwitcher.text = "收起"
                val drawable = ContextCompat.getDrawable(this, R.drawable.hide_arrow)
                // setCompoundDrawables draws using the drawable's bounds, so they are set to its
                // minimum size first; a drawable with empty bounds would not be drawn.
                drawable?.setBounds(0, 0, drawable.minimumWidth, drawable.minimumHeight)
                mTvDetailSwitcher.setCompoundDrawables(null, null, drawable, null)
                mRlDetail.layoutParams.height = RelativeLayout.LayoutParams.WRAP_CONTENT
            } else {
                mTvDetailSwitcher.text = "查看更多"
                val drawable = ContextCompat.getDrawable(this, R.drawable.more_arrow)
                drawable?.setBounds(0, 0, drawable.minimumWidth, drawable.minimumHeight)
                mTvDetailSwitcher.setCompoundDrawables(null, null, drawable, null)
                mRlDetail.layoutParams.height = dip(210)
                // After collapsing, scrolls so the block's top sits just below the collapsed
                // header and the toolbar, instead of leaving the reader below the shortened block.
                mNestedScrollView.scrollTo(0, mRlDetail.y.toInt() - mSmallTopicView.height - (toolbar?.height ?: 0))
            }
            // Every click listener in this class reports its click to the analytics auto-track
            // helper by hand as its last step.
            SensorsDataAutoTrackHelper.trackViewOnClick(it)
        }

        // Thanks videos scroll horizontally. Bids, cut-flower records and comments are vertical
        // lists, each with the shared divider drawable.
        videoRecyclerView.layoutManager = LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
        videoRecyclerView.addItemDecoration(RightSpaceDecoration())
        recordRecyclerView.layoutManager = LinearLayoutManager(this, RecyclerView.VERTICAL, false)
        recyclerViewBid.layoutManager = LinearLayoutManager(this, RecyclerView.VERTICAL, false)
        // 装饰（分割线）
        val decoration = DividerItemDecoration(this, DividerItemDecoration.VERTICAL)
        val drawable = ContextCompat.getDrawable(this, R.drawable.common_divider)!!
        decoration.setDrawable(drawable)
        recyclerViewBid.addItemDecoration(decoration)

        recyclerViewReduce.layoutManager = LinearLayoutManager(this, RecyclerView.VERTICAL, false)
        // 装饰（分割线）
        val decoration2 = DividerItemDecoration(this, DividerItemDecoration.VERTICAL)
        val drawable2 = ContextCompat.getDrawable(this, R.drawable.common_divider)!!
        decoration2.setDrawable(drawable2)
        recyclerViewReduce.addItemDecoration(decoration2)

        recyclerViewComment.layoutManager = LinearLayoutManager(this, RecyclerView.VERTICAL, false)
        // 装饰（分割线）
        val decoration3 = DividerItemDecoration(this, DividerItemDecoration.VERTICAL)
        val drawable3 = ContextCompat.getDrawable(this, R.drawable.common_divider)!!
        decoration3.setDrawable(drawable3)
        recyclerViewComment.addItemDecoration(decoration3)

        // Two-column recommendation grid; the adapter holds recommendList, and its two string
        // arguments are passed as given.
        val linearLayoutManager = GridLayoutManager(this, 2)
        recyclerViewCommend.layoutManager = linearLayoutManager
        recyclerViewCommend.addItemDecoration(GridSpaceDecoration())
        commendAdapter = TopicWaterFallAdapter(this, recommendList, "topicView", "131")
        recyclerViewCommend.adapter = commendAdapter

        // Detail text and image lists are wired to their backing lists here once; later loads only
        // change the list contents.
        mRvDetailText.layoutManager = LinearLayoutManager(this)
        mRvDetailText.adapter = DetailTextAdapter(this, detailTexts)

        mRvDetailImage.layoutManager = LinearLayoutManager(this)
        mRvDetailImage.adapter = DetailImageAdapter(this, detailImages)

        // Three bands by scrollY. At or past headerHeight the collapsed header shows and the tab
        // for the position is lit. Within one toolbar height above that, the toolbar already turns
        // white with a title and dark status icons. Above that it stays transparent. E.g. with
        // headerHeight 735 and a 168 px toolbar, 700 is white without the small header and 735
        // shows it.
        mNestedScrollView.setOnScrollChangeListener(NestedScrollView.OnScrollChangeListener { _, _, scrollY, _, _ ->
            if (scrollY >= headerHeight) {
                mSmallTopicView.visibility = View.VISIBLE
                toolbar?.setBackgroundColor(ContextCompat.getColor(this, R.color.white))
                toolbar?.setTitle("物品详情", R.id.title)
                toolbar?.setBackgroundRes(R.drawable.toolbar_back_icon, R.id.back)
                toolbar?.setBackgroundRes(R.drawable.topic_detail_about_qa_white, R.id.about_qa)
                UltimateBar.with(this).statusDrawable(ColorDrawable(Color.WHITE)).statusDark(true).create().immersionBar()
                selectTabForScroll(scrollY)
            } else if (scrollY >= headerHeight - (toolbar?.height ?: 0)) {
                mSmallTopicView.visibility = View.GONE
                toolbar?.setBackgroundColor(ContextCompat.getColor(this, R.color.white))
                toolbar?.setTitle("物品详情", R.id.title)
                toolbar?.setBackgroundRes(R.drawable.toolbar_back_icon, R.id.back)
                toolbar?.setBackgroundRes(R.drawable.topic_detail_about_qa_white, R.id.about_qa)
                UltimateBar.with(this).statusDrawable(ColorDrawable(Color.WHITE)).statusDark(true).create().immersionBar()
            } else {
                mSmallTopicView.visibility = View.GONE
                toolbar?.setBackgroundColor(ContextCompat.getColor(this, R.color.colorTranslucent))
                toolbar?.setTitle("", R.id.title)
                toolbar?.setBackgroundRes(R.drawable.topic_detail_back_icon, R.id.back)
                toolbar?.setBackgroundRes(R.drawable.topic_detail_qa_icon, R.id.about_qa)
                UltimateBar.with(this).statusDrawable(null).statusDark(false).create().immersionBar()
            }
        })
    }


    /**
     * 根据滚动位置选中对应的标签
     */
    private fun selectTabForScroll(scrollY: Int) {
        // Tabs are lit only in the top band, because this is called only when the collapsed header
        // is showing.
        selectTab(findTabIndex(scrollY))
    }

    private fun findTabIndex(scrollY: Int): Int {
        for (index in 0 until tabItems.size) {
            if (mTabContainerView.bottom + scrollY + (toolbar?.height ?: 0) < tabItems[index].tabView.top) {
                return index
            }
        }
        return tabItems.size
    }

    /**
     * Lights the child at index - 1 in mTabContainerView. Index 0 lights nothing, because no
     * position equals -1, and an index past the last child changes nothing. selectedTabIndex is
     * stored before the child checks, so renderTabs can restore the same highlight after a
     * rebuild.
     */
    private fun selectTab(index: Int) {
        // The scroll listener calls this on every scroll step, so staying within one section
        // leaves the views untouched.
        if (selectedTabIndex == index) return
        selectedTabIndex = index
        val childCount = mTabContainerView.childCount
        if (childCount <= 0) return
        val selectedPosition = index - 1
        if (selectedPosition >= childCount) return
        for (position in 0 until childCount) {
            val tabView = mTabContainerView.getChildAt(position)
            val tabTitleTv = tabView.findViewById<View>(R.id.tabTitleTv) as TextView
            val tabSelectLine = tabView.findViewById<View>(R.id.tabSelectLine)
            if (position == selectedPosition) {
                tabTitleTv.setTextColor(ContextCompat.getColor(this, R.color.colorTheme))
                tabSelectLine.visibility = View.VISIBLE
            } else {
                tabTitleTv.setTextColor(ContextCompat.getColor(this, R.color.colorCharcoal))
                tabSelectLine.visibility = View.INVISIBLE
            }
        }
    }

    /**
     * Restarts the rotating danmaku strip from the first item of the newly loaded list.
     */
    override fun showDanmaku(result: DanmakuResp) {
        // Clears any loop still pending from an earlier response before starting a new one. Only
        // the danmaku loop's own callback is removed.
        danmakuRunnable?.let { llDanmaku.removeCallbacks(it) }

        showDanmaku(result.list, 0);
    }

    /**
     * Shows one item, animates it and schedules itself for the next item 6 s later, wrapping with
     * modulo: with three items the indices run 0, 1, 2, 0 and so on. An empty list cancels the
     * pending step and hides the strip. Callers start at 0 and advance modulo the size, so index
     * always lies inside the list.
     */
    private fun showDanmaku(items: List<DanmakuItem>, index: Int) {
        if (items.isEmpty()) {
            danmakuRunnable?.let { llDanmaku.removeCallbacks(it) }

            llDanmaku.visibility = View.GONE;
            return;
        }

        llDanmaku.visibility = View.VISIBLE;
        // Drops the previous item's animation, which fillAfter left applied, so the next one
        // starts from the view's plain state.
        llDanmaku.clearAnimation();
        llDanmaku.animation = null;

        //释放内存时
        if (isDestroyed) {
            return;
        }
        // Glide.with rejects a destroyed activity, which is why the destroyed check returns before
        // this point.
        Glide.with(this).asBitmap().load(items[index].avatar).into(ivDanmaku);
        tvDanmakuAction.text = items[index].action;
        tvDanmakuName.text = items[index].username;

        // Slides the strip in from one of its own widths to the left over 1.6 s.
        val translateAnimation1 =
                TranslateAnimation(Animation.RELATIVE_TO_SELF, -1f, Animation.RELATIVE_TO_SELF, 0f,
                    Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f);
        translateAnimation1.duration = 1600;
        // Starting at 2.2 s it slides up by its own height and fades out over 0.8 s, so each item
        // is gone at 3 s and the strip stays empty until the next step at 6 s.
        val translateAnimation2 =
                TranslateAnimation(Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f,
                    Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, -1f);
        translateAnimation2.duration = 800;
        translateAnimation2.startOffset = 2200;
        val alphaAnimation = AlphaAnimation(1f, 0f);
        alphaAnimation.duration = 800;
        alphaAnimation.startOffset = 2200;

        // AnimationSet(true) gives the three parts one shared interpolator. fillAfter keeps the
        // shifted, faded end state until the next item clears it.
        val animationSet = AnimationSet(true);
        animationSet.addAnimation(translateAnimation1);
        animationSet.addAnimation(translateAnimation2);
        animationSet.addAnimation(alphaAnimation);
        animationSet.fillAfter = true;
        llDanmaku.startAnimation(animationSet);

        // Captures this call's list, so a running loop keeps showing its own items until
        // showDanmaku(result) removes the pending step.
        val next = Runnable {
            showDanmaku(items, (index + 1) % items.size)
        }
        danmakuRunnable = next
        // The loop is posted on the view's handler; onDestroy clears that handler's queue, which
        // ends it.
        llDanmaku.postDelayed(next, 6000);
    }

    override fun setViewsValue() {
        // Initial load: shows the loading state and requests detail and danmaku only when a topic
        // id was given; with an empty id nothing is requested.
        if (!StringUtils.isEmpty(topicId)) {
            startLoading()
            presenterOf().loadTopicDetail(topicId)
            presenterOf().loadDanmaku(topicId)
        }
    }

    private fun presenterOf(): TopicDetailPresenterImpl {
        return presenter
    }

    /**
     * Called for each detail response: initial load, refresh, event reloads and reloads after a
     * bid or sponsorship. Derived fields are set first, then the binders run. bindSections sets
     * topicType and the status enums before bindBidSection and bindReduceSection read them, and
     * buildTabs runs last because it reads the visibility the binders left.
     */
    override fun showTopicDetail(topicDetailResp: MerchantTopicDetailResp?) {
        val trackPriceType = topicDetailResp?.info?.priceType ?: 0
        SensorsTracker.trackTopicDetail(topicId, trackPriceType)

        finishRefresh()
        // The presenter asks for recommendations page 1 after every detail, so each reload starts over.
        setPageIndex(1)
        this.topicDetailResp = topicDetailResp
        topicUserId = topicDetailResp?.info?.topicUserId ?: ""
        priceType = topicDetailResp?.info?.priceType ?: 0
        // Owner status is recomputed on each load, so logging in or out between reloads changes
        // the pay button label.
        isOwner = topicUserId == DataCenter.getUserId()
        title = topicDetailResp?.info?.title ?: ""
        // Gson returns null for a null JSON string; details is then null and bindTitleAndDesc
        // leaves the detail lists as they were.
        details = GsonManager.getGson().fromJson<Details>(getTopicDetailResp()?.info?.details, Details::class.java)

        //维护顶部
        bindTopicHeader()
        //维护底部
        bindBottomBar()

        bindSections()
        bindBidSection()
        bindReduceSection()
        bindComments()

        buildTabs()

        // Only the first successful detail load reports the view; later reloads skip it.
        if (!hasTrackedView) {
            val builder =
                BundleBuilder.newBuilder().put("commodity_id", topicId).put("commodity_name", topicDetailResp?.info?.title)
                    .put("is_merchant", true)
                    .put("user_store_id", topicDetailResp?.giver?.userId)
                    .put("view_type", "topic")
            StatAgent.appCommodityView(builder.build())
            hasTrackedView = true
        }
    }


    /**
     * Fills the collapsed header and syncs isLiked from the response. The bid status strip is
     * hidden for topic type 4 or price type 1, and for price type 2 it shows a start, end or ended
     * label for bidStatus 0, 1 or anything else. Other price types leave the strip as it was.
     * Share and like listeners are set again on each reload, replacing the earlier ones.
     */
    private fun bindTopicHeader() {
        Glide.with(this).load(getTopicDetailResp()?.info?.firstPic).into(mSmallTopicImage)
        mSmallTopicView.isClickable = true
        mSmallTopicName.text = getTopicDetailResp()?.info?.title
        mSmallTopicDesc.text = getTopicDetailResp()?.info?.introduce
        isLiked = getTopicDetailResp()?.likeStatus ?: false
        updateLikeState()

        if (getTopicDetailResp()?.info?.topicType == 4 || getTopicDetailResp()?.info?.priceType == 1) {
            mBidStatusView.visibility = View.GONE
            bidHeaderHeight = 165f
        } else if (getTopicDetailResp()?.info?.priceType == 2) {
            mBidStatusView.visibility = View.VISIBLE
            bidHeaderHeight = 185f
            when (getTopicDetailResp()?.info?.bidStatus) {
                0 -> {
                    mBidStatusTv.text = "距离竞拍开始："
                }
                1 -> {
                    mBidStatusTv.text = "距离竞拍结束："
                }
                else -> {
                    mBidStatusTv.text = "竞拍已结束"
                }
            }

        }
        mSmallShareView.setOnClickListener {
            shareTopicImage()
            SensorsDataAutoTrackHelper.trackViewOnClick(it);
        }
        shareView.setOnClickListener {
            shareTopicImage()
            SensorsDataAutoTrackHelper.trackViewOnClick(it);
        }
        mSmallCollectView.setOnClickListener {
            onLikeClick()
            SensorsDataAutoTrackHelper.trackViewOnClick(it);
        }
        collectView.setOnClickListener {
            onLikeClick()
            SensorsDataAutoTrackHelper.trackViewOnClick(it);
        }

    }

    /**
     * Hides the bottom bar for topic type 4, for topicStatus 1 or -1, and for an auction (price
     * type 2) whose bidStatus is 2. Otherwise it shows the price, the user's free flowers when
     * logged in and an action label. The label picks the click: the owner gets edit, price type 2
     * bids and price type 1 takes at the listed price.
     */
    private fun bindBottomBar() {
        val topicStatus = getTopicDetailResp()?.info?.topicStatus ?: 0
        if (getTopicDetailResp()?.info?.topicType == 4) {
            mBottomView.visibility = View.GONE
            return
        }
        if (topicStatus == 1 || topicStatus == -1) {
            mBottomView.visibility = View.GONE
            return
        }
        val priceType = getTopicDetailResp()?.info?.priceType ?: 0
        val bidStatus = getTopicDetailResp()?.info?.bidStatus
        if (priceType == 2 && bidStatus != null && bidStatus == 2) {
            mBottomView.visibility = View.GONE
            return
        }

        mPriceTv.text = getTopicDetailResp()?.info?.price.toString()
        // Logged-out users see no flower count. A logged-in user with no loginUser block keeps
        // whatever visibility the label had before.
        if (!DataCenter.isLogin()) {
            mOwnerFlowerTv.visibility = View.GONE
        } else if (getTopicDetailResp() != null && getTopicDetailResp()?.loginUser != null) {
            mOwnerFlowerTv.visibility = View.VISIBLE
            val freeCredit = getTopicDetailResp()?.loginUser?.freeCredit
            mOwnerFlowerTv.text = "我有" + freeCredit + "朵花可用"
        }


        if (isOwner) {
            mPayTv.text = "编辑"
        } else if (priceType == 2) {
            mPayTv.text = "出花"
        } else if (priceType == 1) {
            mPayTv.text = "我要了"
        }

        // The handler checks both the price type and the label. An owner's label reads edit, so
        // the owner never reaches the bid or take branches.
        mPayTv.setOnClickListener {
            if (priceType == 2 && mPayTv.text.toString() == "出花") {
                // The popup is built on the first tap and reused on later ones.
                if (getBidConfirmPopup() == null) {
                    showBidConfirmPopup()
                }
                getBidConfirmPopup()?.showAtLocation(mParentView, Gravity.BOTTOM, 0, 0)

                SensorsDataAutoTrackHelper.trackViewOnClick(it);
                return@setOnClickListener
            }

            if (priceType == 1 && mPayTv.text.toString() == "我要了") {
                SensorsTracker.trackBidTopic(topicId, priceType)
                // A fixed-price take sends the listed price as the flower count; a missing price
                // sends 0.
                val flower = getTopicDetailResp()?.info?.price ?: 0
                onFlowerSent(flower)

                getTopicDetailResp()?.info?.let { info ->
                    StatAgent.topicBidFlower(
                        info.topicId, info.title,
                        info.priceType,
                        true,
                        true,
                        ARouterAgent.getPrePathCode()
                    )
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(it);
                return@setOnClickListener
            }
            // The edit dialog opens only for the owner's label; any other label falls through to
            // tracking alone.
            if (mPayTv.text.toString() == "编辑") {
                TopicEditDialog.newInstance().show(supportFragmentManager, "edit_dialog")
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(it);
        }
    }


    /**
     * resolveTopicType must run first, because bindMedia, refreshBidStatus and bindTitleAndDesc
     * all branch on what it sets. refreshBidStatus(0) fills the bid strip before any countdown
     * tick arrives.
     */
    private fun bindSections() {
        resolveTopicType()
        bindMedia()
        refreshBidStatus(0)
        bindTitleAndDesc()
        bindSponsors()
    }

    /**
     * 根据竞拍状态给顶部提示的时间
     */
    private fun refreshBidStatus(time: Long) {
        // Runs once with 0 from bindSections and then on every countdown tick with the remaining
        // time. For topicStatus 1 it shows the tag row instead. For an auction it inflates the
        // status stub on first use, shows the user's flowers and shows the time until the start or
        // the end.
        if (getTopicDetailResp()?.info == null) return

        if (getTopicDetailResp()?.info?.topicStatus == 1) {
            showTagsFor(getTopicDetailResp()?.info)
            return
        }
        if (topicType == TopicType.BID) {

            // An inflated ViewStub removes itself from the layout, so the lookup returns null on
            // later calls and inflation happens only once.
            if (findViewById<ViewStub>(R.id.bidStatusViewStub) != null)
                findViewById<ViewStub>(R.id.bidStatusViewStub).inflate()

            if (getTopicDetailResp()?.loginUser != null)
                bisFlowerCountTv.text = "我有 ${getTopicDetailResp()?.loginUser?.credit?.toInt()} 朵花"

            if (bidStatus == BidStatus.UN_BEGIN) {
                bisTimeCountDownTv.text = "距离出花开始还有：${Utils.getHMByDate(time)}"
                // Server times are in seconds and the clock is divided by 1000 to match; e.g. a
                // start of 1000 with now 400 gives a 600 s countdown.
                val nowTime = System.currentTimeMillis() / 1000
                val startTime = getTopicDetailResp()?.info?.bidStartTime
                // A start time of 0 shows a fixed not-started text and no countdown.
                if (startTime != null && Integer.parseInt(startTime) != 0) {
                    val startBidTime =
                            getTopicDetailResp()?.info?.bidStartTime?.let { java.lang.Long.parseLong(it) } ?: 0L
                    val cd = startBidTime - nowTime
                    startBidCountdown(cd)
                } else {
                    bisTimeCountDownTv.text = "出花未开始"
                }
            } else if (bidStatus == BidStatus.ING) {

                bisTimeCountDownTv.text = "距离出花结束还有：${Utils.getHMByDate(time)}"

                val nowTime = System.currentTimeMillis() / 1000
                val endTime = getTopicDetailResp()?.info?.bidEndTime
                // A missing or zero end time counts as 0 in the subtraction.
                val endBidTime = if (endTime == null || Integer.parseInt(endTime) == 0) 0L
                else
                    java.lang.Long.parseLong(endTime)
                val cd = endBidTime - nowTime
                startBidCountdown(cd)
            } else if (bidStatus == BidStatus.UN_ORDER) {
                bisTimeCountDownTv.text = "竞拍已结束"
            }
        }
    }


    /**
     * Creates and starts the timer only when none exists. Every tick calls refreshBidStatus, which
     * calls back into this method, so the check keeps timers from stacking. Each tick also writes
     * the remaining time into the header strip.
     */
    private fun startBidCountdown(countdownLength: Long) {
        if (countdownTimer == null) {
            countdownTimer = TimerUtil()
            countdownTimer?.setCountdownLength(countdownLength)
            countdownTimer?.setIsCountdown(true)
            countdownTimer?.setListener(object : TimerUtil.OnTimerListener {
                override fun onTimerTick(timerCount: Long) {
                    refreshBidStatus(timerCount)
                    mBidTimeTv.text = Utils.getHMByDate(timerCount)
                }
            })
            countdownTimer?.start()
        }
    }


    /**
     * Inflates the tag stub once and shows tag children by fixed position: 0 for an auction, 1 for
     * Normal, 2 when new, 3 when local, and 4 always. Children are only ever made visible here,
     * never hidden again.
     */
    private fun showTagsFor(info: Info?) {
        if (findViewById<ViewStub>(R.id.tagViewStub) != null)
            findViewById<ViewStub>(R.id.tagViewStub).inflate()

        if (topicType == TopicType.BID) {
            tagsView.getChildAt(0).visibility = View.VISIBLE
        } else if (topicType == TopicType.Normal) {
            tagsView.getChildAt(1).visibility = View.VISIBLE
        }
        if (info?.isNew == 1) {
            tagsView.getChildAt(2).visibility = View.VISIBLE
        }
        if (info?.isLocal == 1) {
            tagsView.getChildAt(3).visibility = View.VISIBLE
        }
        tagsView.getChildAt(4).visibility = View.VISIBLE

        if (bidTimeStatusView != null)
            bidTimeStatusView.visibility = View.GONE
    }


    /**
     * Only auctions show this block. UN_BEGIN hides it. ING shows it and offers the +5 raise to
     * anyone but the owner. UN_ORDER and DONE keep the current visibility and hide the raise. The
     * bid list then fills, with a link to all records when there are more than four bids.
     */
    private fun bindBidSection() {

        if (topicType != TopicType.BID) {
            mLlBid.visibility = View.GONE
            return
        }

        when (bidStatus) {
            BidStatus.UN_BEGIN -> {
                mLlBid.visibility = View.GONE
                return
            }
            BidStatus.ING -> {
                mLlBid.visibility = View.VISIBLE
                if (topicUserId == DataCenter.getUserId()) {
                    speedFlowerTvBid.visibility = View.GONE
                    mTvBidEmptyNotify.text = "当前还未有人出花哦，赶紧去分享"
                } else {
                    speedFlowerTvBid.visibility = View.VISIBLE
                    mTvBidEmptyNotify.text = "当前还未有人出花哦，赶紧竞拍吧"
                }

            }
            BidStatus.UN_ORDER, BidStatus.DONE -> {
                speedFlowerTvBid.visibility = View.GONE
                mTvBidEmptyNotify.text = "无人出花"
            }
            // A null status skips the visibility changes but still fills the bid list below.
            null -> {}
        }

        val bids = getTopicDetailResp()?.bids

        if (bids != null) {
            if (bids.list != null && bids.list.size > 0) {
                emptyViewBid.visibility = View.GONE
                val bidListAdapter = BidListAdapter(this, bids.list)
                recyclerViewBid.adapter = bidListAdapter
                if (bids.list.size > 4) {
                    moreTvBid.visibility = View.VISIBLE
                    moreTvBid.setOnClickListener {
                        ARouterAgent.build("/app/bid_record_list")
                            .withString("topic_id", getTopicDetailResp()?.info?.topicId ?: topicId)
                            .navigation()
                        SensorsDataAutoTrackHelper.trackViewOnClick(it);
                    }
                }
            } else {
                emptyViewBid.visibility = View.VISIBLE
            }
        } else {
            emptyViewBid.visibility = View.VISIBLE
        }

        speedFlowerTvBid.setOnClickListener {
            // The quick raise bids five flowers over the current price, e.g. a price of 20 sends
            // 25.
            val flower = (getTopicDetailResp()?.info?.price ?: 0) + 5
            onFlowerSent(flower)
            SensorsTracker.trackRaisePriceFice(topicId, getPriceType())

            getTopicDetailResp()?.info?.let { info ->
                StatAgent.topicRaiseFlower(
                    info.topicId, info.title,
                    info.priceType, true, true,
                    ARouterAgent.getPrePathCode()
                )
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(it);
        }
    }


    /**
     * Cut-flower section, hidden for the owner and for video topics. For an auction: running shows
     * the head, not started hides the block, and otherwise the block shows without the cut button
     * only when reductions exist. For Normal: done works like that last case and running shows the
     * head. The pulse animation starts before these checks.
     */
    private fun bindReduceSection() {
        if (topicUserId == DataCenter.getUserId()) {
            mLlReduce.visibility = View.GONE
            return
        }
        // Pulses between 80% and full size around the centre, reversing every 600 ms without end.
        val scaleAnimation = ScaleAnimation(0.8f, 1.0f, 0.8f, 1.0f,
            Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f)
        scaleAnimation.repeatCount = Animation.INFINITE
        scaleAnimation.repeatMode = Animation.REVERSE
        scaleAnimation.duration = 600
        reduceFlowerTv.startAnimation(scaleAnimation)

        when (topicType) {
            TopicType.BID -> {
                if (bidStatus == BidStatus.ING) {
                    mLlReduceHead.visibility = View.VISIBLE
                } else if (bidStatus == BidStatus.UN_BEGIN) {
                    mLlReduce.visibility = View.GONE
                    return
                } else if ((getTopicDetailResp()?.reduces?.list?.size ?: 0) > 0) {
                    mLlReduce.visibility = View.VISIBLE
                    reduceFlowerTv.visibility = View.GONE
                } else {
                    mLlReduce.visibility = View.GONE
                    return
                }
            }
            TopicType.Normal -> {
                if (normalStatus == NormalStatus.DONE) {
                    if ((getTopicDetailResp()?.reduces?.list?.size ?: 0) > 0) {
                        mLlReduce.visibility = View.VISIBLE
                        reduceFlowerTv.visibility = View.GONE
                    } else {
                        mLlReduce.visibility = View.GONE
                        return
                    }
                } else if (normalStatus == NormalStatus.ING) {
                    mLlReduceHead.visibility = View.VISIBLE
                }
            }
            TopicType.Video -> {
                mLlReduce.visibility = View.GONE
                return
            }
        }

        val reduces = getTopicDetailResp()?.reduces
        if (reduces != null) {
            // 总数文案以 <br/> 分隔：好友人数、砍花总数
            val totalTexts = Regex("<br/>").split(reduces.totalText).dropLastWhile { it.isEmpty() }.toTypedArray()
            // dropLastWhile removes trailing empty pieces, so "A<br/>B<br/>" yields two parts.
            // With fewer than two parts both labels keep their previous text.
            if (totalTexts.size >= 2) {
                friendsCountTvReduce.text = Html.fromHtml(totalTexts[0])
                flowerTotalTvReduce.text = Html.fromHtml(totalTexts[1])
            }
            reduceFlowerTv.setOnClickListener {
                // The cut dialog receives the topic id and the current price, with 0 when the
                // price is missing.
                CutFlowDialog.newInstance(topicId, getTopicDetailResp()?.info?.price ?: 0, null)
                    .show(supportFragmentManager, "cut")
                getTopicDetailResp()?.info?.let { info ->
                    StatAgent.topicReduceFlower(
                        info.topicId, info.title,
                        info.priceType, false, true,
                        ARouterAgent.getPrePathCode()
                    )
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(it);
            }
            // More than four records adds a link to the full cut-flower record list for this
            // topic.
            if (reduces.list.isNotEmpty()) {
                emptyViewReduce.visibility = View.GONE
                val reduceListAdapter = ReduceListAdapter(this, reduces.list)
                recyclerViewReduce.adapter = reduceListAdapter
                if (reduces.list.size > 4) {
                    moreTvReduce.visibility = View.VISIBLE
                    moreTvReduce.setOnClickListener {
                        ARouterAgent.build("/app/reduce_record_list")
                            .withString("topic_id", getTopicDetailResp()?.info?.topicId ?: topicId)
                            .navigation()
                        SensorsDataAutoTrackHelper.trackViewOnClick(it);
                    }
                }
            } else {
                emptyViewReduce.visibility = View.VISIBLE
            }
        } else {
            emptyViewReduce.visibility = View.VISIBLE
        }
    }


    /**
     * Shows the comment list and a link to all comments when the total exceeds four; a total of 0
     * shows the empty view instead. The avatar beside the input is set twice: first from
     * comments.loginUser, then from the logged-in user's avatar or the logged-out icon, so the
     * second setting is the one seen.
     */
    private fun bindComments() {

        if (getTopicDetailResp() != null) {
            if (getTopicDetailResp()?.comments != null) {
                if (getTopicDetailResp()?.comments?.loginUser != null)
                    Glide.with(this).load(getTopicDetailResp()?.comments?.loginUser?.userAvatar).into(userAvatarComment)
                if (getTopicDetailResp()?.comments?.total == 0) {
                    emptyViewComment.visibility = View.VISIBLE
                    recyclerViewComment.visibility = View.GONE
                } else {
                    emptyViewComment.visibility = View.GONE
                    recyclerViewComment.visibility = View.VISIBLE
                    val commentAdapter = CommentAdapter(
                        this,
                        getTopicDetailResp()?.comments?.list
                                ?: arrayListOf(),
                        getTopicDetailResp()?.info?.topicId ?: topicId,
                        4, 2
                    )
                    recyclerViewComment.adapter = commentAdapter
                    // A missing total counts as 0, which hides the link.
                    if ((getTopicDetailResp()?.comments?.total ?: 0) > 4) {
                        moreTvComment.visibility = View.VISIBLE
                        moreTvComment.setOnClickListener {
                            ARouterAgent.build("/app/comment_list")
                                .withString("topicID", getTopicDetailResp()?.info?.topicId ?: topicId)
                                .navigation()
                            SensorsDataAutoTrackHelper.trackViewOnClick(it);
                        }
                    } else {
                        moreTvComment.visibility = View.GONE
                    }

                }
            }

        }
        if (DataCenter.isLogin()) {
            Glide.with(this).load(DataCenter.getUserInfo()!!.avatar).into(userAvatarComment)
        } else {
            userAvatarComment.setImageResource(R.drawable.unlogin_icon)
        }

        // The comment dialog takes the topic id from the response current at tap time, or an empty
        // id when info is missing.
        mLlCommentHead.setOnClickListener {
            val topicId = getTopicDetailResp()?.info?.topicId ?: ""
            val fragment = CommentDialog.newInstance("请输入对物品的评论", -1, topicId, true)
            fragment.show(
                supportFragmentManager,
                "commentDialog"
            )
            SensorsDataAutoTrackHelper.trackViewOnClick(it);
        }
    }

    /**
     * Rebuilds the tab list from the sections visible after binding, in page order, so a hidden
     * section gets no tab. A Normal topic never has the 竞拍 tab, because bindBidSection hides
     * mLlBid for every non-auction topic.
     */
    private fun buildTabs() {
        tabItems.clear()
        if (mLlBanner.visibility == View.VISIBLE)
            tabItems.add(TabItem("宝贝", mLlBanner))
        if (mLlBid.visibility == View.VISIBLE)
            tabItems.add(TabItem("竞拍", mLlBid))
        if (mLlReduce.visibility == View.VISIBLE)
            tabItems.add(TabItem("砍花", mLlReduce))
        if (mLlComment.visibility == View.VISIBLE)
            tabItems.add(TabItem("评论", mLlComment))
        if (mLlCommend.visibility == View.VISIBLE)
            tabItems.add(TabItem("推荐", mLlCommend))
        renderTabs()
    }

    /**
     * Inflates one tab per item and reapplies the highlight from selectedTabIndex, which is offset
     * by one. A tap scrolls so that the line findTabIndex tests sits one pixel past the section's
     * top; findTabIndex then returns the next index, which makes the tapped tab the lit one.
     */
    private fun renderTabs() {
        mTabContainerView.removeAllViews()
        (0 until tabItems.size).forEach { index ->
            val tabView = LayoutInflater.from(this)
                .inflate(R.layout.common_topic_detail_tab_item, mTabContainerView, false)
            val tabTitleTv = tabView.findViewById<View>(R.id.tabTitleTv) as TextView
            tabTitleTv.text = tabItems[index].tabName
            val tabSelectLine = tabView.findViewById<View>(R.id.tabSelectLine)
            if (selectedTabIndex == index + 1) {
                tabTitleTv.setTextColor(ContextCompat.getColor(this, R.color.colorTheme))
                tabSelectLine.visibility = View.VISIBLE
            } else {
                tabTitleTv.setTextColor(ContextCompat.getColor(this, R.color.colorCharcoal))
                tabSelectLine.visibility = View.INVISIBLE
            }

            mTabContainerView.addView(tabView)
            tabView.setOnClickListener {
                mNestedScrollView.scrollTo(
                    0,
                    getTabItems()[index].tabView.y.toInt() - mTabContainerView.bottom - (toolbar?.height ?: 0) + 1
                )
                SensorsDataAutoTrackHelper.trackViewOnClick(it);
            }
        }
    }


    /**
     * Chosen by resolveTopicType: topic type 4 is Video, otherwise price type 1 is Normal and
     * price type 2 is BID. Any other price type keeps the previous value, which is Normal at
     * start.
     */
    enum class TopicType {
        Video,
        BID,
        Normal
    }


    /**
     * Shares using the bitmap shown in the collapsed header image: a BitmapDrawable's bitmap or a
     * GIF's first frame. Nothing happens while that image has no drawable yet. The share points
     * back to this route with the topic id as its parameter.
     */
    private fun shareTopicImage() {
        val topicInfo = getTopicDetailResp()?.info
        var bm: Bitmap? = null
        if (mSmallTopicImage.drawable != null) {
            if (mSmallTopicImage.drawable is BitmapDrawable) {
                bm = (mSmallTopicImage.drawable as BitmapDrawable).bitmap
            } else if (mSmallTopicImage.drawable is GifDrawable) {
                bm = (mSmallTopicImage.drawable as GifDrawable).firstFrame
            }
            val shareBuilder = ShareAgent.build()
                .setTitle(topicInfo?.title!!)
                .setDescription(topicInfo!!.introduce)
                .setImageUrl(topicInfo.firstPic)
                .setPath("/pages/home/detail/indexBiz?topicId=${topicInfo.topicId}")
                .setLinkUrl("https://www.shareapp.example/download-app.html")
            shareBuilder
                .setImageBitmap(bm!!)
                .share(
                    "/app/merchant_topic_detail", ShareAgent.buildParameter().put("topicId", topicInfo.topicId).build()
                )
        }
    }

    /**
     * Ends the loading state and both refresh and load-more indicators. It runs for each detail
     * load, for later recommendation pages and for errors.
     */
    private fun finishRefresh() {
        stopLoading()
        mSmartRefreshLayout.finishRefresh()
        mSmartRefreshLayout.finishLoadMore()
    }

    /**
     * pageIndex is reset to 1 on every detail load. Page 1 replaces the list and every page moves the
     * counter on by one. showTopicDetail closes the refresh indicator for page 1, so here it is
     * closed only for later pages.
     */
    override fun showWaterFall(data: List<WaterFallInfo<Any>>, hasMore: Boolean) {
        if (pageIndex != 1) {
            finishRefresh()
        }
        if (pageIndex == 1) {
            commendAdapter.mData.clear()
        }
        // With page 1 the clear above runs first, so the list then holds exactly the first page;
        // later pages append.
        commendAdapter.addData(data.toMutableList())
        // Load-more turns off once the server reports no further pages, and back on when a later
        // first page has more.
        mSmartRefreshLayout.setEnableLoadMore(hasMore)
        pageIndex++
    }

    override fun showError(s: String?) {
        // Runs the base class's error display and then stops the indicators, so a failed refresh
        // or load-more does not keep spinning.
        super<MVPActivity>.showError(s)
        finishRefresh()
    }

    /**
     * The full and collapsed headers carry the same like label, and both are updated together.
     */
    private fun updateLikeState() {
        if (isLiked) {
            mSmallCollectTv.text = "取消喜欢"
            collectStatusTv.text = "取消喜欢"
        } else {
            mSmallCollectTv.text = "喜欢"
            collectStatusTv.text = "喜欢"
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: TopicDetailEvent) {
        // Reloads the detail when another screen posts a TopicDetailEvent for this topic with what
        // 4; other topics and codes are ignored.
        if (topicId == event.topicId && event.what == 4) {
            presenterOf().loadTopicDetail(topicId)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registered here and unregistered in onDestroy, so the subscription lives as long as the
        // activity.
        EventBus.getDefault().register(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Clearing every pending post on the danmaku view's handler ends the loop. Stopping and
        // dropping the timer ends the countdown ticks that would otherwise keep writing to views.
        llDanmaku.handler.removeCallbacksAndMessages(null)
        EventBus.getDefault().unregister(this)
        countdownTimer?.stop()
        countdownTimer = null
    }

    /**
     * 出花弹层
     */
    @SuppressLint("SetTextI18n")
    private fun showBidConfirmPopup() {
        // Builds the bid popup. The bid is the number entered plus the flowers friends have cut,
        // e.g. input 30 with 12 cut gives 42; the sum is shown live and sent on confirm. Empty or
        // non-numeric input counts as 0, and confirm refuses it. The texts are fixed from the
        // response current when the popup is built.
        bidConfirmPopup = PopupWindow(this)
        bidConfirmPopup?.width = ViewGroup.LayoutParams.MATCH_PARENT
        bidConfirmPopup?.height = ViewGroup.LayoutParams.WRAP_CONTENT
        bidConfirmPopup?.setBackgroundDrawable(ColorDrawable(ContextCompat.getColor(this, R.color.colorPopBg)))
        bidConfirmPopup?.isFocusable = true
        bidConfirmPopup?.isTouchable = true
        bidConfirmPopup?.isOutsideTouchable = true
        val view = LayoutInflater.from(this).inflate(R.layout.topic_detail_bid_confirm_pop, null)
        bidConfirmPopup?.contentView = view
        // A tap on the popup's root view closes it.
        view.setOnClickListener {
            getBidConfirmPopup()?.dismiss()
            SensorsDataAutoTrackHelper.trackViewOnClick(it);
        }
        val currentFlowerTv: TextView = view.findViewById(R.id.currentFlowerTv)
        val myFlowerCountTv: TextView = view.findViewById(R.id.myFlowerCountTv)
        val friendsCountTv: TextView = view.findViewById(R.id.friendsCountTv)
        val reduceFlowerTv: TextView = view.findViewById(com.rendator.xiangkan.R.id.reduceFlowerTv)
        val flowerInputEv: EditText = view.findViewById(R.id.flowerInputEv)
        val bidConfirmTv: TextView = view.findViewById(R.id.bidConfirmTv)
        val expressPriceTv: TextView = view.findViewById(R.id.expressPriceTv)
        val finalFlowerCountTv: TextView = view.findViewById(R.id.finalFlowerCountTv)

        currentFlowerTv.text = "当前红花：${getTopicDetailResp()?.info?.price}"
        myFlowerCountTv.text = "可用红花：${getTopicDetailResp()?.loginUser?.freeCredit}"
        friendsCountTv.text = "（${getTopicDetailResp()?.reduces?.total}个好友帮忙砍花）"
        reduceFlowerTv.text = "-${getTopicDetailResp()?.reduces?.totalFlower}"
        expressPriceTv.text = "${Utils.fen2yuan(getTopicDetailResp()?.info?.freightFee ?: 0)}"

        val reduceFlowerCount = getTopicDetailResp()?.reduces?.totalFlower ?: 0
        var inputFlowerCount = 0
        // Recomputes after each edit. inputFlowerCount is a local captured by both this watcher
        // and the confirm listener, so confirm always uses the latest typed value.
        flowerInputEv.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                inputFlowerCount = s?.toString()?.toIntOrNull() ?: 0
                finalFlowerCountTv.text = (inputFlowerCount + reduceFlowerCount).toString()
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }
        })
        bidConfirmTv.setOnClickListener {
            // Zero input is refused even when the cut flowers alone would make a positive bid.
            if (inputFlowerCount == 0) {
                Toast.makeText(this, "请输入出花数", Toast.LENGTH_SHORT).show()
                SensorsDataAutoTrackHelper.trackViewOnClick(it);
                return@setOnClickListener
            }
            onFlowerSent(inputFlowerCount + reduceFlowerCount)
            SensorsTracker.trackBidConfirm(topicId, getPriceType())
            getTopicDetailResp()?.info?.let { info ->
                StatAgent.topicRaisePriceFlower(
                    info.topicId, info.title,
                    info.priceType, true, true,
                    ARouterAgent.getPrePathCode()
                )
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(it);
        }
    }

    /**
     * Toggles following the merchant: sends 1 to follow or -1 to unfollow based on the current
     * flag, then takes the new state from the response, where status 1 means followed. A null
     * giver does nothing. The progress dialog closes on both success and error.
     */
    private fun followGiver(giver: Giver?) {
        if (giver != null) {
            val dialog = ProgressDialogHelper.createDefaultProgressDialog(this)
            dialog.show()
            // The statistics event records the intended action before the request completes.
            StatAgent.logFollowUser(giver.userId, giver.shname, "商家商详页面", !isFollowed)
            ApiRepository.followUser(FollowedReq(giver.userId, if (isFollowed) -1 else 1)).subscribe({
                dialog.dismiss()
                isFollowed = it.status == 1
                updateFollowText(topic_follow_status)
                Toast.makeText(this, it.respText, Toast.LENGTH_SHORT).show()
            }, {
                dialog.dismiss()
                Toast.makeText(this, ErrorHandler.getErrorMessage(it), Toast.LENGTH_SHORT).show()
            }).let { addDisposable(it) }
        }
    }

    /**
     * Asks the user to confirm taking the item down; when any bids exist, the message warns of a
     * deduction instead. On confirm the cancel request runs under a progress dialog and only
     * toasts the result, and the detail is not reloaded.
     */
    fun showCancelPublishDialog() {
        var message = "确定取消发布物品么？"
        if ((getTopicDetailResp()?.bids?.total ?: 0) > 0) {
            message = "您的宝贝已有人参与出花，此时下架将扣除当前出花最高花价的20%哦~"
        }
        alert {
            title = "提示"
            // Inside the dialog builder, this.message is the dialog's property and the plain name
            // is the local text chosen above.
            this.message = message
            positiveButton("确定") {
                it.dismiss()
                val dialog = ProgressDialogHelper.createProgressDialog(this@MerchantTopicDetailActivity, "提示", "下架处理中", false)
                dialog.show()
                RemoteApi.cancelTopic(topicId).subscribe({
                    dialog.dismiss()
                    Toast.makeText(this@MerchantTopicDetailActivity, R.string.data_cancel_success, Toast.LENGTH_SHORT).show()
                }, {
                    dialog.dismiss()
                    Toast.makeText(this@MerchantTopicDetailActivity, ErrorHandler.getErrorMessage(it), Toast.LENGTH_SHORT).show()
                }).let { addDisposable(it) }
            }
            negativeButton("取消") { it.dismiss() }
        }.show()
    }


    @SuppressLint("SetTextI18n")
    private fun bindMedia() {
        if (getTopicDetailResp()?.info == null) return


        if (topicType == TopicType.Video) {
            videoView.visibility = View.VISIBLE
            imageBannerView.visibility = View.GONE
            // 增加封面
            val ivCover = ImageView(this)
            ivCover.scaleType = ImageView.ScaleType.CENTER_CROP
            Glide.with(this).load(getTopicDetailResp()?.info?.firstPic)
                .into(ivCover)
            videoView.setThumbImageView(ivCover)
            videoView.backButton.visibility = View.GONE
            // 设置播放URL
            videoView.setUp(getTopicDetailResp()?.info?.video, false, "")
        } else {
            imageBannerView.visibility = View.VISIBLE
            videoView.visibility = View.GONE
            if (getTopicDetailResp()?.info?.picList != null && getTopicDetailResp()?.info?.picList?.size != 0) {
                mViewPager.adapter =
                        BannerPagerAdapter(this, getTopicDetailResp()?.info?.picList)
                banner_indicator.text = "1/${getTopicDetailResp()?.info?.picList?.size}"
                mViewPager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
                    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
                    }

                    // Position modulo size keeps the label within range even if the adapter
                    // reports more pages than pictures, e.g. 5 pictures at position 7 read "3 /
                    // 5".
                    override fun onPageSelected(position: Int) {
                        val size = getTopicDetailResp()?.info?.picList?.size ?: 0
                        val posInfo = String.format(
                            "%d / %d",
                            position % size + 1, getTopicDetailResp()?.info?.picList?.size
                        )
                        banner_indicator.text = posInfo
                    }

                    override fun onPageScrollStateChanged(state: Int) {
                    }

                })
            }

        }

        if (TextUtils.isEmpty(getTopicDetailResp()?.info?.banner)) {
            activity_image.visibility = View.GONE
        } else {
            activity_image.visibility = View.VISIBLE
            Glide.with(this).load(getTopicDetailResp()?.info?.banner).into(activity_image)
        }

        getTopicDetailResp()?.giver?.let { user ->
            user.bannerList?.let {
                // Only ads of type "app" are kept; an empty result hides the ad pager.
                val tempList = it.filter { ad -> ad.type == "app" }
                if (tempList.isEmpty()) {
                    ad_container.visibility = View.GONE
                } else {
                    ad_container.adapter = AdPagerAdapter(ArrayList(tempList), this)
                    ad_container.visibility = View.VISIBLE
                }
            }
        }
    }

    /**
     * Sets topicType and the matching status. Topic type 4 returns early as Video. Price type 1
     * sets normalStatus; price type 2 sets bidStatus, where topicStatus 1 takes precedence over
     * the bid state. Any other price type changes nothing.
     */
    private fun resolveTopicType() {
        if (getTopicDetailResp()?.info?.topicType == 4) {
            topicType = TopicType.Video
            return
        }
        val priceType = getTopicDetailResp()?.info?.priceType
        if (priceType == 1) {
            topicType = TopicType.Normal
            val topicStatus = getTopicDetailResp()?.info?.topicStatus
            if (topicStatus == 1) {
                normalStatus = NormalStatus.DONE
            } else {
                normalStatus = NormalStatus.ING
            }
        } else if (priceType == 2) {
            topicType = TopicType.BID
            val info = getTopicDetailResp()?.info
            if (info != null && info.topicStatus == 1) {
                bidStatus = BidStatus.DONE
            } else if (info != null && info.bidStatus == 0) {//竞拍未开始
                bidStatus = BidStatus.UN_BEGIN
            } else if (info != null && 1 == info.bidStatus) {
                bidStatus = BidStatus.ING
            } else {
                bidStatus = BidStatus.UN_ORDER
            }
        }
    }

    @SuppressLint("SetTextI18n")
    private fun bindTitleAndDesc() {

        if (getTopicDetailResp()?.giver?.canUseCoupon == true) {
            topic_name.text = getTopicDetailResp()?.info?.title
        } else {
            val ss = SpannableString("运费券不可用 ${getTopicDetailResp()?.info?.title}")
            // The image span covers the first six characters, the prefix label, so the icon is
            // drawn in its place and the title follows after the space.
            ss.setSpan(CenteredImageSpan(this, R.drawable.ic_merchant_topic_detail_ticket), 0, 6, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
            topic_name.text = ss
        }

        if (getTopicDetailResp()?.info?.introduce != null) {
            if (getTopicDetailResp() != null && getTopicDetailResp()?.tagList != null) {
                // Tags of publish type 1 are highlighted inside the description wherever
                // getDescTags found them.
                val descTags = getDescTags(getTopicDetailResp()?.tagList!!, getTopicDetailResp()?.info?.introduce)
                if (descTags.size > 0) {
                    val ss = SpannableString(getTopicDetailResp()?.info?.introduce)
                    (0 until descTags.size).forEach { i ->
                        val span = ForegroundColorSpan(ContextCompat.getColor(this, R.color.colorTheme))
                        val tag = descTags[i]
                        if (tag.descIndex != -1) {//避免标签未在意景描述中
                            // The span runs over the tag name from its first match; e.g. a
                            // 4-character name found at 10 covers 10 to 14, and the colour span
                            // and the click span share that range.
                            ss.setSpan(span, tag.descIndex, tag.descIndex + tag.name.length, Spannable.SPAN_INCLUSIVE_INCLUSIVE)
                            ss.setSpan(object : ClickableSpan() {
                                override fun onClick(widget: View) {
                                    openTheme(tag)
                                    SensorsDataAutoTrackHelper.trackViewOnClick(widget);
                                }

                                override fun updateDrawState(ds: TextPaint) {
                                    ds.isUnderlineText = false
                                }
                            }, tag.descIndex, tag.descIndex + tag.name.length, Spannable.SPAN_INCLUSIVE_INCLUSIVE)
                        }
                    }

                    // LinkMovementMethod is needed for taps on the ClickableSpan to reach onClick.
                    topic_desc.movementMethod = LinkMovementMethod.getInstance()
                    topic_desc.text = ss
                } else {
                    topic_desc.text = getTopicDetailResp()?.info?.introduce
                }
            } else {
                topic_desc.text = getTopicDetailResp()?.info?.introduce
            }
        }

        //底部标签
        if (getTopicDetailResp() == null) {
            tagContainerView.visibility = View.GONE
        } else if (getTopicDetailResp()?.tagList == null) {
            tagContainerView.visibility = View.GONE
        } else {
            bindTagViews(tagContainerView, getTopicDetailResp()?.tagList!!)
        }

        // Deferred with post until the description has been laid out, because lineCount is 0
        // before layout. More than two lines, when not yet expanded, shows the expand button.
        topic_desc.post {
            //展开
            if (getTopicDetailResp()?.info?.introduce != null && topic_desc.lineCount > 2 && !isMoreExpanded()) {
                moreView.visibility = View.VISIBLE
                moreView.setOnClickListener {
                    setMoreExpanded(true)
                    val mLayoutParams = topic_desc.layoutParams as RelativeLayout.LayoutParams
                    mLayoutParams.height = RelativeLayout.LayoutParams.WRAP_CONTENT
                    topic_desc.layoutParams = mLayoutParams
                    moreView.visibility = View.GONE
                    SensorsDataAutoTrackHelper.trackViewOnClick(it);
                }
            } else {
                moreView.visibility = View.GONE
            }
        }

        if (topicType == TopicType.Normal) {
            if (normalStatus == NormalStatus.ING) {
                bindNormalCountAndFreight(true)
            } else if (normalStatus == NormalStatus.DONE) {
                bindNormalCountAndFreight(false)
                // The count of people who took the item replaces the freight text for finished
                // Normal items when a takers list is present.
                if (getTopicDetailResp()?.takers != null && getTopicDetailResp()?.takers?.list != null) topicExpressTv.text = "领取成功 ${getTopicDetailResp()?.takers?.total} 位"
            }
            bindBidRecords()
        } else if (topicType == TopicType.BID) {
            // A running or not-started auction shows count and fees; a finished one hides that
            // row.
            if (bidStatus == BidStatus.ING || bidStatus == BidStatus.UN_BEGIN) {
                bindNormalCountAndFreight(true)
            } else {
                topicExpressView.visibility = View.GONE
            }
            bindBidRecords()
        } else if (topicType == TopicType.Video) {
            topicExpressView.visibility = View.GONE
        }

        // Each list is refilled only when the parsed details have entries for it. When both are
        // empty, the block and its separator are hidden. A null details object leaves everything
        // as it was.
        if (details != null) {
            if (details?.text != null && details!!.text!!.size > 0) {
                detailTexts.clear()
                detailTexts.addAll(details?.text ?: arrayListOf())
                mRvDetailText.adapter?.notifyDataSetChanged()
            }

            if (details?.image != null && details!!.image!!.size > 0) {
                detailImages.clear()
                detailImages.addAll(details?.image ?: arrayListOf())
                mRvDetailImage.adapter?.notifyDataSetChanged()
            }
            if ((details?.text == null || details!!.text!!.size == 0) && (details?.image == null || details!!.image!!.size == 0)) {
                mRlDetail.visibility = View.GONE
                detailSeparator.visibility = View.GONE
            }
        }
    }

    /**
     * Builds the count line, e.g. amount 10 with 3 sold gives "共10件宝贝，还剩7件可抢", and adds the new
     * and local flags while running. While running it also sets the fee line: a fixed service fee
     * for virtual topics, otherwise the freight converted by fen2yuan.
     */
    private fun bindNormalCountAndFreight(ing: Boolean) {
        val info = getTopicDetailResp()?.info
        val stringBuilder = StringBuilder("共${info?.amount}件宝贝")
        // The remainder part is added only when stock is left, so a sold-out item shows just the
        // total.
        if ((info?.amount ?: 0) - (info?.soldAmount ?: 0) > 0)
            stringBuilder.append("，还剩${(getTopicDetailResp()?.info?.amount ?: 0) - (getTopicDetailResp()?.info?.soldAmount ?: 0)}件可抢")
        if (ing) {

            if (getTopicDetailResp()?.info?.isNew == 1)
                stringBuilder.append("，全新")
            if (getTopicDetailResp()?.info?.isLocal == 1)
                stringBuilder.append("，同城")
        }
        topicCountTv.text = stringBuilder.toString()
        if (ing) {
            if (getTopicDetailResp()?.info?.isVirtualTopic == true)
                topicExpressTv.text = "服务费：¥ 0.01"
            else
                topicExpressTv.text = "运费：¥ ${Utils.fen2yuan(getTopicDetailResp()?.info?.freightFee ?: 0)}"
        }
    }


    /**
     * 获取介绍中的标签
     */
    private fun getDescTags(list: ArrayList<MerchantTagBean>, content: String?): ArrayList<MerchantTagBean> {
        val outList = arrayListOf<MerchantTagBean>()
        (0 until list.size).forEach {
            if (list[it].publishType == 1) {
                val bean = list[it]
                bean.descIndex = content?.indexOf(bean.name, 0, false) ?: 0
                outList.add(bean)
            }
        }
        return outList
    }

    /**
     * Shows tags with a publish type above 1 as hashtag chips with '#' removed; when there are
     * none the row is hidden. Each chip opens its tag's theme.
     */
    private fun bindTagViews(layout: FlowLayout, list: ArrayList<MerchantTagBean>) {
        val arr = arrayListOf<MerchantTagBean>()
        (0 until list.size).forEach {
            if (list[it].publishType > 1)
                arr.add(list[it])
        }
        if (arr.size == 0) {
            layout.visibility = View.GONE
            return
        } else {
            layout.visibility = View.VISIBLE
        }
        // Old chips are removed first, so a reload does not add a second set.
        layout.removeAllViews()//防止刷新标签叠加
        (0 until arr.size).forEach {
            val tagView =
                HashTagView(
                    this,
                    arr[it].name.replace("#", "")
                )
            tagView.setOnClickListener { view ->
                openTheme(arr[it])
                SensorsDataAutoTrackHelper.trackViewOnClick(view)
            }
            layout.addView(tagView)
        }
    }

    /**
     * Opens the tag's page from its theme: the hashtag page when both the header's type and
     * parentType are 1, the theme page otherwise.
     */
    private fun openTheme(tag: MerchantTagBean) {
        // Only the response header is used: its type and parent type pick the screen and its id is
        // passed on, with 0 when missing.
        val disposable = ApiRepository.getThemeList(tag.id.toString(), 1, 1, 0)
            .subscribe(
                {
                    if (it.header?.type == 1 && it.header?.parentType == 1) {
                        ARouterAgent.build("/app/hash_tag").withInt("id", it.header?.id?.toInt() ?: 0).navigation()
                    } else {
                        ARouterAgent.build("/app/theme_detail").withInt("id", it.header?.id?.toInt() ?: 0).navigation()
                    }
                },
                {
                    Toast.makeText(this, ErrorHandler.getErrorMessage(it), Toast.LENGTH_SHORT).show()
                })
        // Added to the activity's composite disposable, the same collection the other requests
        // here join.
        getCompositeDisposable()?.add(disposable)
    }

    /**
     * Fills the record strip when bids exist; with none, the strip keeps its current visibility.
     */
    private fun bindBidRecords() {
        getTopicDetailResp()?.bids?.let { bids ->
            if (bids.list?.isNotEmpty() == true) {
                recordRecyclerView.visibility = View.VISIBLE
                recordRecyclerView.adapter = BidRecordAdapter(this, bids.list ?: arrayListOf())
            }
        }
    }

    @SuppressLint("SetTextI18n")
    private fun bindSponsors() {
        val giver = getTopicDetailResp()?.giver
        if (giver != null) {
            Glide.with(this).load(giver.avatar).into(user_avatar)
            username.text = giver.shname
        }
        isFollowed = getTopicDetailResp()?.followedTopicUser ?: false
        updateFollowText(topic_follow_status)
        topic_follow_status.setOnClickListener {
            followGiver(giver)
            SensorsDataAutoTrackHelper.trackViewOnClick(it);
        }
        userView.setOnClickListener {
            // Opens the home page of the topic's user, read at tap time.
            RouterManager.userHomeIndex(getTopicUserId())
            SensorsDataAutoTrackHelper.trackViewOnClick(it);
        }


        val video = getTopicDetailResp()?.thxGiverVideo
        if (video != null && video.total > 0) {//视频区域视图
            thVideosView.visibility = View.VISIBLE
            videoCount.text = "收到${video.total}个感谢视频"
            val videoList = video.list
            // The adapter is told more videos exist when the total exceeds the loaded list, e.g. a
            // total of 12 with 10 loaded.
            val hasMore = video.total > videoList.size
            val objAdapter = ThanksVideoAdapter(this, videoList, giver?.userId ?: "")
            objAdapter.setHasMore(hasMore)
            videoRecyclerView.adapter = objAdapter
        } else thVideosView.visibility = View.GONE

        getTopicDetailResp()?.sponsors?.let { sponsors ->//赞赏区域视图
            receiveCount.text = "${sponsors.total}个赞赏"
            // The admirer total, not the list size, decides how many avatar slots appear.
            bindAvatars(sponsors.total, usersAvatar, sponsors.list)
        }
        if ((getTopicDetailResp()?.info?.topicStatus
                ?: 0) >= 0
        ) {
            shareOneFlower.setOnClickListener {
                val dialog = ProgressDialogHelper.createDefaultProgressDialog(this)
                dialog.show()
                val disposable = ApiRepository.sponsor(SponsorReq(topicId))
                    .subscribe(
                        {
                            dialog.dismiss()
                            presenterOf().loadTopicDetail(topicId)
                        },
                        {
                            dialog.dismiss()
                            Toast.makeText(this, ErrorHandler.getErrorMessage(it), Toast.LENGTH_SHORT).show()
                        }
                    )
                getCompositeDisposable()?.add(disposable)
                SensorsDataAutoTrackHelper.trackViewOnClick(it);
            }
        }
    }

    private fun updateFollowText(follow: TextView) {
        if (isFollowed) {
            follow.text = "已关注"
        } else {
            follow.text = "关注商家"
        }
    }

    /**
     * Shows up to eight avatars in one row, each w by w. w splits the screen width, minus 40 dp
     * and the 140 px of seven 20 px gaps, into eight; e.g. 1080 px at density 3 gives (1080 - 120
     * - 140) / 8 = 102. The first seven show sponsors and the eighth becomes a button to the full
     * list.
     */
    private fun bindAvatars(amount: Int, layout: LinearLayout, list: ArrayList<Sponsor>?) {
        if (amount == 0) {
            layout.visibility = View.GONE
            return
        }
        layout.removeAllViews()
        layout.visibility = View.VISIBLE
        val w = (Utils.getWindowWidth(this) - Utils.dip2px(this, 40.0f) - 140) / 8
        (0 until Math.min(8, amount)).forEach {
            val avatar =
                LayoutInflater.from(this).inflate(R.layout.topic_detail_admire_avatar, null)
                    .findViewById<View>(com.rendator.xiangkan.R.id.avatar) as CircleImageView
            val layoutParams = LinearLayout.LayoutParams(w, w)
            // Slots beyond the supplied list are still sized and added but get no image or click.
            if (list != null && it < list.size) {
                if (it < 7) {
                    layoutParams.setMargins(0, 0, 20, 0)
                    Glide.with(this).load(list[it].userAvatar).into(avatar)
                } else {
                    layoutParams.setMargins(0, 0, 0, 0)
                    Glide.with(this).load(R.drawable.topic_detail_reward_more).into(avatar)
                    avatar.setOnClickListener {
                        ARouterAgent.build("/app/sponsor_list")
                            .withString("topic_id", topicId).navigation()
                        SensorsDataAutoTrackHelper.trackViewOnClick(it);
                    }
                }
            }
            avatar.layoutParams = layoutParams
            layout.addView(avatar)
        }
    }

}
