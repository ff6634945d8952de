/*
 * Shows a feedback-success screen with two buttons and a two-column grid of waterfall items that
 * loads page by page. The refresh layout drives loading: a pull sets page to 1, a load-more raises
 * it by one, and both ask the presenter for that page. The presenter answers through showItems,
 * which replaces the grid on page 1 and appends on later pages. Failures come back through
 * showMessage, which stops both spinners and steps page back.
 */
package com.rendator.android.modules.order

import com.alibaba.android.arouter.facade.annotation.Route
import com.github.zackratos.ultimatebar.UltimateBar
import android.support.v4.content.ContextCompat
import android.support.v7.widget.GridLayoutManager
import android.widget.Toast
import com.rendator.android.R
import com.rendator.android.modules.base.BaseActivity
import com.rendator.android.modules.order.contract.WaterFallContract
import com.rendator.android.modules.order.presenter.OrderSuccessPresenter
import com.rendator.android.modules.support.adapter.TopicWaterFallAdapter
import com.rendator.android.ui.GridSpaceDecoration
import com.rendator.trade.data.waterfall.WaterFallInfo
import kotlinx.android.synthetic.main.activity_feedback_success.*

@Route(path = "/app/order_feedback_success")
class FeedbackSuccessActivity : BaseActivity(), WaterFallContract.WaterFallView {

    fun onEnterPage() {
    }

    fun onLeavePage() {
    }

    override fun getContentViewId() = R.layout.activity_feedback_success

    override fun initTitleBar() {
        UltimateBar.with(this)
                .statusDrawable(ContextCompat.getDrawable(this, R.drawable.support_bg_main_index))
                .statusDark(true)
                .create()
                .drawableBar()
    }

    override fun setViewsValue() {

    }

    override fun initData() {
        // This auto refresh fires the refresh listener registered in findViews, so the first page
        // loads through the same path as a pull.
        mRefreshLayout.autoRefresh()
    }

    override fun findViews() {
        mTvOrder.setOnClickListener {
            finish()
        }

        // Goes to the main route without finishing this screen, while the other button simply
        // closes it.
        mTvHome.setOnClickListener(HomeClickListener)

        recyclerView.isNestedScrollingEnabled = false
        val gridLayoutManager = GridLayoutManager(this, 2)
        recyclerView.layoutManager = gridLayoutManager
        recyclerView.addItemDecoration(GridSpaceDecoration())
        mAdapter = TopicWaterFallAdapter(this, dataList, "feedback", "545")
        recyclerView.adapter = mAdapter
        mRefreshLayout.setOnRefreshListener {
            page = 1
            loadPage()
        }
        mRefreshLayout.setOnLoadMoreListener {
            page += 1
            loadPage()
        }
    }

    var page: Int = 1
    private val dataList = ArrayList<WaterFallInfo<Any>>()
    lateinit var mAdapter: TopicWaterFallAdapter
    // The activity is passed in as the view, so results arrive through showItems and showMessage.
    private val presenter = OrderSuccessPresenter(this)

    // Sends whatever page currently holds, so each listener updates page before calling this.
    private fun loadPage() {
        presenter.loadWaterFall(mRequestTag, page)
    }


    // OrderSuccessPresenter reports a failed load through showError.
    override fun showError(message: String?) = showMessage(message)

    override fun showMessage(msg: String?) {
        finishRefreshing()
        // A failed load-more gives its page back, so the next load asks for it again.
        if (page > 1) {
            // Example: a load-more raises page from 2 to 3, and if it fails page returns to 2, so
            // the next load-more asks for 3 again. A failed refresh leaves page at 1.
            page -= 1
        }
        // A null message only stops the spinners and adjusts page, without a toast.
        msg?.let {
            Toast.makeText(this, msg, Toast.LENGTH_SHORT).show()
        }
    }

    override fun showItems(data: MutableList<WaterFallInfo<Any>>, hasMore: Boolean) {
        finishRefreshing()
        // Clearing first makes a refresh replace the old items; later pages are appended after
        // them.
        if (page == 1) {
            mAdapter.mData.clear()
        }
        mAdapter.addData(data)
        // When hasMore is false, load-more is switched off, so no further page is requested until
        // a refresh.
        mRefreshLayout.setEnableLoadMore(hasMore)
    }

    // Both indicators are stopped because the result may answer either a refresh or a load-more.
    fun finishRefreshing() {
        mRefreshLayout.finishRefresh()
        mRefreshLayout.finishLoadMore()
    }
}
