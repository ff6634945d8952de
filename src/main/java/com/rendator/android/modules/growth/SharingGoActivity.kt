/*
 * Runs a step-count prize draw screen. The presenter from createPresenter fetches the index and
 * the winner list; its callbacks showSharingGoIndex and showSharingGoWinners copy the server
 * values into fields, then set the action button, the highlighted description and a cycling winner
 * ticker. Depending on chance, the hour and state, the button opens the lottery route, joins the
 * draw with the current steps, or stays disabled. Pull-to-refresh and onNewIntent re-request only
 * the index, and sharing sends a snapshot of the header view.
 */
package com.rendator.android.modules.growth

import com.alibaba.android.arouter.facade.annotation.Route
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Rect
import android.os.Bundle
import android.support.v4.content.ContextCompat
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import android.text.SpannableString
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.view.View
import android.view.animation.Animation
import android.view.animation.AnimationUtils

import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import com.rendator.android.R
import com.rendator.android.app.ShareApplication
import com.rendator.android.modules.base.mvp.MVPActivity
import com.rendator.android.modules.growth.adapters.SharingGoPrizeAdapter
import com.rendator.android.modules.growth.contract.SharingGoIndexContract
import com.rendator.android.modules.growth.presenter.SharingGoPresenter
import com.rendator.android.modules.growth.dialog.SharingGoRuleDialog
import com.rendator.android.netdata.sharinggo.SharingGoIndexResp
import com.rendator.android.netdata.sharinggo.SharingGoWinnerResp
import com.rendator.common.basic.util.Utils
import com.rendator.support.modules.share.ShareAgent
import com.rendator.support.thirdparty.arouter.ARouterAgent
import kotlinx.android.synthetic.main.activity_sharing_go.*

import java.util.Date

@Route(path = "/app/sharing_go")
class SharingGoActivity : MVPActivity<SharingGoIndexContract.Presenter>(), SharingGoIndexContract.View2 {
    /** 1、3：按步数判断能否抽奖；2：已参与，次日开奖 **/
    private var state = 0
    private var steps: Int = 0
    /**
     * Sent to the lottery route as the topicId string.
     */
    private var lastPrize = 0
    private var creatorId = 0
    private var rotateAnimation: Animation? = null
    /**
     * Stays true until the first index response, so the switch listener ignores changes made
     * before then.
     */
    private var mInitialed = true
    private var lastYmdTime = ""
    /**
     * Step threshold for joining; keeps 3000 whenever the server sends 0.
     */
    private var condition = 3000

    /**
     * Starts empty, so showWinnerAt does nothing until showSharingGoWinners supplies data.
     */
    private var winners: List<SharingGoWinnerResp> = arrayListOf()
    /**
     * Filled in setViewsValue; the same list object is handed to the prize adapter in findViews.
     */
    private val rewardIds = arrayListOf<Int>()

    fun getSteps(): Int {
        return steps
    }

    fun getLastPrize(): Int {
        return lastPrize
    }

    fun getCreatorId(): Int {
        return creatorId
    }

    fun getLastYmdTime(): String {
        return lastYmdTime
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        try {
            super.onCreate(savedInstanceState)
        } catch (e: Exception) {

        }
    }

    override fun createPresenter(): SharingGoIndexContract.Presenter {
        return SharingGoPresenter(this, disposables)
    }

    override fun initData() {
        fetchData()
    }

    override fun initTitleBar() {
        showWhiteTitleBar("")
    }

    override fun findViews() {
        // The spinner is stopped by finishRefresh in showSharingGoIndex, so a refresh with no
        // index answer keeps spinning.
        mSmartRefreshLayout.setOnRefreshListener(OnRefreshListener {
            reloadData()
        })


        //加载动画
        if (rotateAnimation == null)
            // Loaded once and reused if findViews runs again; onDestroy cancels and clears it.
            rotateAnimation = AnimationUtils.loadAnimation(this, R.anim.rotate_infinite_dur1600)
        mIvAnim.startAnimation(rotateAnimation)

        //规则
        mTvRule.setOnClickListener {
            SharingGoRuleDialog().show(supportFragmentManager, "rule")
        }
        //通知
        mSwitchCompat.setOnCheckedChangeListener { buttonView, isChecked ->
            if (!mInitialed) presenter.setNoticeEnabled(isChecked)
        }

        // The listener is a stateless singleton, so every click opens the same route.
        mTvRewardList.setOnClickListener(MyPrizeClickListener)

        //分享
        mTvShare.setOnClickListener {
            // The title embeds the step count at click time, and the image is a fresh snapshot of
            // the header.
            ShareAgent.build()
                    .setTitle("${getSteps()}步，步数换大奖，敢来挑战吗？")
                    .setPath("pages/extra/activity/xiangdong/pages/index/index")
                    .setImageBitmap(captureHead())
                    .share("/app/sharing_go")
        }

        mRv.layoutManager = GridLayoutManager(this, 2)
        mRv.adapter = SharingGoPrizeAdapter(this, rewardIds)
        // Horizontal spacing is 15 dp and vertical is 0, split between neighbours by the
        // decoration below.
        mRv.addItemDecoration(GridSpacingItemDecoration(0, 15))
    }

    /**
     * Copies the header's drawing cache into a new bitmap, then recycles the cache and turns
     * caching off so the view does not keep it.
     */
    private fun captureHead(): Bitmap {
        mFlHead.isDrawingCacheEnabled = true
        mFlHead.buildDrawingCache(true)
        val drawingCache = mFlHead.drawingCache
        val bitmap = Bitmap.createBitmap(drawingCache)
        drawingCache.recycle()
        mFlHead.isDrawingCacheEnabled = false
        return bitmap
    }


    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        // Refreshes only the index; the winner ticker keeps its current list.
        reloadData()
    }

    override fun setViewsValue() {
        presenter.requestIndex()
        presenter.requestWinners()
        // Added after the adapter was created, so notifyDataSetChanged is what makes the four
        // items appear.
        rewardIds.add(673027)
        rewardIds.add(673012)
        rewardIds.add(673024)
        rewardIds.add(673016)
        mRv.adapter?.notifyDataSetChanged()
    }

    private fun reloadData() {
        fetchData()
        presenter.requestIndex()
    }

    override fun onDestroy() {
        super.onDestroy()
        try {
            // Cancels the rotation and drops pending ticker posts; any exception here is swallowed
            // so onDestroy completes.
            mIvAnim.animation.cancel()
            mIvAnim.animation = null
            rotateAnimation = null
            mTvReceiverInfo.handler?.removeCallbacksAndMessages(null)
        } catch (e: Exception) {

        }

    }

    override fun showSharingGoIndex(resp: SharingGoIndexResp) {
        mSmartRefreshLayout.finishRefresh()
        // Set before mInitialed turns false, so the first sync does not echo back through
        // setNoticeEnabled.
        mSwitchCompat.isChecked = resp.creator.isNotice
        mInitialed = false
        state = resp.creator.state
        steps = resp.creator.stepNum
        lastPrize = resp.creator.lastPrize
        creatorId = resp.creator.id
        lastYmdTime = resp.creator.lastYmdTime
        // For example, a record condition of 5000 replaces the threshold, while 0 keeps the
        // previous value.
        condition = if (resp.record.condition == 0) condition else resp.record.condition

        // A pending chance outranks state; only without one does the state switch decide the
        // button.
        if (resp.creator.chance > 0) {
            // Uses the device's local hour, so the button is disabled from 00:00 to 08:59.
            if (Date().hours < 9) {
                mTvGo.isEnabled = false
                mTvGo.text = "还未到开奖时间,09:00开奖"
                val sp = SpannableString("还未到开奖时间,09:00开奖")
                // Characters 8 to 12 of the message are "09:00", and that range gets the theme
                // colour.
                sp.setSpan(ForegroundColorSpan(ContextCompat.getColor(this, R.color.colorTheme)), 8, 13, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                mTvDesc.text = sp
            } else {
                mTvGo.isEnabled = true
                mTvGo.setOnClickListener { ARouterAgent.build("/app/sharing_go_lottery")
                        .withInt("id", getCreatorId())
                        .withString("topicId", getLastPrize().toString())
                        .withString("ymdTime", getLastYmdTime())
                        .navigation() }
                mTvGo.text = ""
                val sp = SpannableString("您当前有1次开奖机会,赶紧去开奖")
                // Index 4 of the message is the count "1", coloured alone.
                sp.setSpan(ForegroundColorSpan(ContextCompat.getColor(this, R.color.colorTheme)), 4, 5, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                mTvDesc.text = sp
            }
        } else {
            when (state) {
                1, 3 -> {
                    bindRewardButton()
                }

                2 -> {
                    mTvGo.isEnabled = false
                    mTvGo.text = "已参与，明天9点开奖"
                    // The span starts right after the fixed prefix and covers exactly the
                    // characters of pm, whatever its length.
                    val pm = Utils.getShortMMdd("", 1000 * 60 * 60 * 24) + ""
                    val normalText = "你已参与抽奖，$pm"
                    val sp = SpannableString(normalText)
                    sp.setSpan(ForegroundColorSpan(ContextCompat.getColor(this, R.color.colorTheme)),
                            "你已参与抽奖，".length,
                            "你已参与抽奖，".length + pm.length,
                            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                    mTvDesc.text = sp
                }
            }
        }


    }

    /**
     * Only states 1 and 3 change the views; any other state leaves the button and text as they
     * were.
     */
    private fun bindRewardButton() {
        if (state == 1 || state == 3) {
            // With condition 3000, 2999 steps disables the button and shows "3000"; 3000 or more
            // enables joining with the current steps.
            if (steps >= condition) {
                mTvGo.isEnabled = true
                mTvGo.setOnClickListener {
                    presenter.joinSharingGo(getSteps())
                }
                mTvGo.text = ""
            } else {
                mTvGo.isEnabled = false
                mTvGo.text = "$condition"
            }
            val ct = "${condition}步即可参与抽奖，每日只限 1 次"
            val sp = SpannableString(ct)
            // Colours the leading threshold digits; with 3000 that is characters 0 to 3.
            sp.setSpan(ForegroundColorSpan(ContextCompat.getColor(this, R.color.colorTheme)), "".length, "".length + condition.toString().length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            // The text ends with "1 次", so length minus 3 is the "1", and only that character is
            // coloured.
            sp.setSpan(ForegroundColorSpan(ContextCompat.getColor(this, R.color.colorTheme)), sp.length - 3, sp.length - 2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            mTvDesc.text = sp
        }
    }

    override fun showSharingGoWinners(data: List<SharingGoWinnerResp>) {
        winners = data
        // An empty list hides the ticker row; a non-empty one starts the cycle at the first
        // winner.
        if (winners.isNotEmpty()) {
            mLlReceiverInfo.visibility = View.VISIBLE
            showWinnerAt(0)
        } else {
            mLlReceiverInfo.visibility = View.GONE
        }
    }

    private fun showWinnerAt(index: Int) {
        // a tick still pending when a later answer emptied the list stops the ticker
        if (winners.isEmpty()) return
        // The index is taken modulo the list size, so with 3 winners, calls 0, 1, 2, 3 show
        // entries 0, 1, 2, 0.
        mTvReceiverInfo.text = "${winners[index % winners.size].userName}${winners[index % winners.size].topic}"
        // Each tick posts the next one 2400 ms later on the view, which is why onDestroy clears
        // that handler's callbacks.
        mTvReceiverInfo.postDelayed({
            showWinnerAt(index + 1)
        }, 2400)
    }

    override fun getRequestTag(): String {
        return ""
    }

    override fun getContentViewId(): Int {
        return R.layout.activity_sharing_go
    }

    private fun fetchData() {
    }

    class GridSpacingItemDecoration(private val verticalSpacingDp: Int, private val horizontalSpacingDp: Int) : RecyclerView.ItemDecoration() {

        override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
            // Converts the dp values to pixels on every call through the application context.
            val verticalSpacing = Utils.dip2px(ShareApplication.getInstance(), verticalSpacingDp)
            val horizontalSpacing = Utils.dip2px(ShareApplication.getInstance(), horizontalSpacingDp)
            val startIndex : Int = parent.getChildLayoutPosition(view)

            // The position's parity gives its column in the two-column grid.
            val column = startIndex % 2
            // The left cell pads only its right side and the right cell only its left side, so 15
            // dp gives a 15 dp gap between them and no outer margin.
            if (column == 0) {//先右后左
                outRect.top = verticalSpacing / 2
                outRect.left = 0
                outRect.right = horizontalSpacing / 2
                outRect.bottom = verticalSpacing / 2
            } else {
                outRect.top = verticalSpacing / 2
                outRect.left = horizontalSpacing / 2
                outRect.right = 0
                outRect.bottom = verticalSpacing / 2
            }
        }
    }


    /**
     * A singleton listener holding no state, shared by the reward-list button.
     */
    object MyPrizeClickListener:View.OnClickListener{
        override fun onClick(v: View?) {
            ARouterAgent.build("/app/my_prize").navigation()
        }

    }
}
