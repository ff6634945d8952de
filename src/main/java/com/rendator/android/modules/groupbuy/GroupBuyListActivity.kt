/*
 * Shows a list of group-buy entries under a transparent toolbar that turns opaque as the user
 * scrolls past the header image. loadGroupBuyPage fetches a page from GroupBuyService and either
 * replaces the held page on refresh or appends to its list on load-more, then hands the page to
 * the adapter. The same call also fetches a notice flag for the adapter. The scroll listener keeps
 * a running scroll total that sets the toolbar's alpha and switches the status bar, title and back
 * icon between a light and a dark look. The adapter's term click calls back here to show
 * GroupBuyRuleDialog.
 */
package com.rendator.android.modules.groupbuy

import com.alibaba.android.arouter.facade.annotation.Route
import com.github.zackratos.ultimatebar.UltimateBar
import android.graphics.Color
import android.support.v4.content.ContextCompat
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast

import com.tencent.mm.opensdk.utils.Log
import com.rendator.android.R
import com.rendator.android.app.ShareApplication
import com.rendator.android.modules.base.BaseActivity
import com.rendator.android.modules.groupbuy.adapter.GroupBuyAdapter
import com.rendator.android.modules.groupbuy.dialog.GroupBuyRuleDialog
import com.rendator.android.netdata.groupbuy.GroupBuyPage
import com.rendator.android.network.api2.GroupBuyService
import com.rendator.common.basic.ui.ICustomToolbarOnClick
import com.rendator.common.utils.xutils.StatusBarUtil

import io.reactivex.functions.Consumer

import kotlinx.android.synthetic.main.activity_snap_group_buy.*

import org.jetbrains.anko.dip
import org.jetbrains.anko.textColor

import kotlin.math.roundToInt

/**
 * 拼团列表
 */
@Route(path = "/app/group_buy")
class GroupBuyListActivity : BaseActivity(), GroupBuyAdapter.Companion.OnTermClickListener {

    private var adapter: GroupBuyAdapter? = null
    private var page: GroupBuyPage? = null
    /**
     * This is a running sum of every dy the scroll listener receives, not a value read from the
     * RecyclerView, so it depends on seeing every scroll event.
     */
    private var scrollY = 0
    /**
     * Records which look is applied, so the status bar, title and icon are switched only when the
     * 30-pixel threshold is crossed, not on every scroll event.
     */
    private var titleDark = false
    private val underlineDrawable =
            ContextCompat.getDrawable(ShareApplication.getInstance(), R.drawable.themed_text_underline)?.apply {
                setBounds(0, 0, minimumWidth, minimumHeight)
            }
    /**
     * This is the page the next request asks for. A refresh resets it to 1, and each successful
     * response sets it to the response's pageNum plus one.
     */
    private var pageNum = 1

    /**
     * This is computed lazily because converting dp needs the activity's resources, which a field
     * initializer cannot rely on. The value is first read during scrolling.
     */
    private val imageHeightLazy = lazy { dip(130).toFloat() }
    val imageHeight: Float
        get() = imageHeightLazy.value

    override fun getRequestTag(): String = "211"

    override fun findViews() {

    }

    override fun initData() {
        // The loader started here is stopped in both the success and the error callbacks of
        // loadGroupBuyPage.
        startLoading()
        loadGroupBuyPage(false)
    }

    override fun getContentViewId(): Int {
        return R.layout.activity_snap_group_buy
    }

    override fun initTitleBar() {
        createToolbar(R.layout.custom_translucent_toolbar, object : ICustomToolbarOnClick {
            override fun customToolbarOnClick(viewId: Int) {
                when (viewId) {
                    R.id.back -> {
                        finish()
                    }
                }
            }
        })
        toolbar?.setItemOnClick(R.id.back)
        toolbar?.setTitle("", R.id.title)

        // The title starts with empty text and the back icon starts white over the header image.
        // The scroll listener swaps both once the list is scrolled.
        toolbar!!.findViewById<TextView>(R.id.title).textColor = Color.BLACK
        toolbar!!.findViewById<ImageView>(R.id.back).setImageResource(R.drawable.toolbar_back_white_icon)
    }

    override fun setViewsValue() {
        UltimateBar.with(this).statusDark(false).create().immersionBar()
        // This is posted so it runs after the toolbar is laid out. Under the immersive status bar,
        // both the top padding and the height grow by the status bar height, so the toolbar
        // content sits below the status bar. The cast needs the toolbar's parent to be a
        // RelativeLayout.
        toolbar!!.post {
            val statusBarHeight = StatusBarUtil.getStatusBarHeight(this)
            toolbar!!.setPadding(toolbar!!.paddingLeft, toolbar!!.paddingTop + statusBarHeight,
                    toolbar!!.paddingRight, toolbar!!.paddingBottom)
            toolbar!!.layoutParams = (toolbar!!.layoutParams as RelativeLayout.LayoutParams).let {
                it.height += statusBarHeight
                it
            }
        }

        adapter = GroupBuyAdapter(this)
        recycler_view.apply {
            layoutManager = LinearLayoutManager(this@GroupBuyListActivity)
            adapter = this@GroupBuyListActivity.adapter
        }

        mRefreshLayout.setOnRefreshListener {
            loadGroupBuyPage(loadMore = false)
        }
        mRefreshLayout.setOnLoadMoreListener {
            loadGroupBuyPage(loadMore = true)
        }
        // Load-more is switched off here, so the load-more listener only fires if it is enabled
        // again.
        mRefreshLayout.setEnableLoadMore(false)

        recycler_view.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                // Fade in the toolbar title and background over the height of the header image
                scrollY += dy
                // Example: if dip(130) gives 260 px and scrollY is 130, the offset is 0.5, so the
                // title alpha is 0.5 and the background alpha is 128. Any scroll at or beyond the
                // image height gives 1.
                val scrollOffset = Math.abs(scrollY).toFloat().coerceAtMost(imageHeight) / imageHeight
                toolbar!!.findViewById<TextView>(R.id.title).alpha = scrollOffset
                toolbar!!.setBackgroundColor(withAlpha(Color.WHITE, scrollOffset))
                if (Math.abs(scrollY) > 30) {
                    if (!titleDark) {
                        UltimateBar.with(this@GroupBuyListActivity).statusDark(true).create().immersionBar()
                        titleDark = true
                        toolbar?.setTitle("拼团领好物", R.id.title)
                        toolbar!!.findViewById<ImageView>(R.id.back).setImageResource(R.drawable.toolbar_back_icon)
                    }
                } else {
                    if (titleDark) {
                        UltimateBar.with(this@GroupBuyListActivity).statusDark(false).create().immersionBar()
                        titleDark = false
                        toolbar?.setTitle("", R.id.title)
                        toolbar!!.findViewById<ImageView>(R.id.back).setImageResource(R.drawable.toolbar_back_white_icon)
                    }
                }
            }
        })

        adapter?.termClickListener = this
    }

    /**
     * This keeps the RGB channels and scales only the alpha channel. For example, Color.WHITE with
     * alpha 0.2 gives 255 × 0.2 = 51.
     */
    fun withAlpha(colorValue: Int, alpha: Float): Int {
        return Color.argb(
                ((Color.alpha(colorValue) * alpha).roundToInt()),
                Color.red(colorValue),
                Color.green(colorValue),
                Color.blue(colorValue)
        )
    }

    private fun loadGroupBuyPage(loadMore: Boolean) {
        // A refresh always restarts from page 1, while load-more uses the number left by the
        // previous response.
        if (!loadMore) pageNum = 1
        val pageDisposable = GroupBuyService.getGroupBuyPage(pageNum).subscribe({
            if (loadMore) {
                // Load-more appends into the list of the page already held, so the adapter
                // receives the same page object, now grown. If no page is held yet, nothing is
                // appended.
                page?.list?.addAll(it.list)
            } else {
                page = it
            }
            // The next page number comes from the server's reply, not a local count. For example,
            // a response with pageNum 2 makes the next load-more ask for 3.
            pageNum = it.pageNum + 1
            adapter?.setPage(page)
            // Both finish calls run whichever gesture started the load, so the refresh and
            // load-more indicators are both cleared.
            mRefreshLayout.finishRefresh()
            mRefreshLayout.finishLoadMore()
            stopLoading()
        }, {
            Toast.makeText(this@GroupBuyListActivity, it?.message ?: "", Toast.LENGTH_SHORT).show()
            mRefreshLayout.finishRefresh()
            mRefreshLayout.finishLoadMore()
            stopLoading()
        })
        disposables?.add(pageDisposable)
        // The notice status is fetched again on every load, including load-more. The adapter's
        // notice is enabled only when noticeStatus equals 1.
        val noticeDisposable = GroupBuyService.getNoticeStatus(3).subscribe({
            adapter?.setNoticeEnabled(it.noticeStatus == 1)
        }, NoticeErrorLogger)
        disposables?.add(noticeDisposable)
    }

    override fun onTermClick() {
        GroupBuyRuleDialog.newInstance().show(supportFragmentManager, " group_buy ")
    }

    /**
     * This logs a fixed message and does not write the throwable to the log. A failed notice fetch
     * leaves the adapter's notice flag unchanged.
     */
    private object NoticeErrorLogger : Consumer<Throwable> {
        override fun accept(t: Throwable) {
            logError(t)
        }

        private fun logError(e: Throwable) {
            Log.e("GroupBuyListActivity", "获取提醒信息失败")
        }
    }
}
