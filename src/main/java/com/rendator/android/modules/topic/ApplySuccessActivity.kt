/*
 * Shows a two-column, paged list of waterfall items under two action buttons, and works as the
 * view that OrderSuccessPresenter reports back to. setViewsValue asks for page 1. Each load-more
 * raises page before asking again, and the presenter answers through showItems or showError. The
 * order button opens another route on its second tab and closes this screen, and the share button
 * sends applyId with the share request.
 */
package com.rendator.android.modules.topic

import com.alibaba.android.arouter.facade.annotation.Route
import android.support.v7.widget.GridLayoutManager
import android.widget.Toast
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener
import com.rendator.android.R
import com.rendator.android.modules.base.BaseActivity
import com.rendator.android.modules.order.contract.WaterFallContract
import com.rendator.android.modules.order.presenter.OrderSuccessPresenter
import com.rendator.android.modules.support.adapter.TopicWaterFallAdapter
import com.rendator.android.ui.GridSpaceDecoration
import com.rendator.support.modules.share.ShareAgent
import com.rendator.support.thirdparty.arouter.ARouterAgent
import com.rendator.trade.data.waterfall.WaterFallInfo
import kotlinx.android.synthetic.main.activity_apply_success.*

@Route(path = "/app/apply_success")
class ApplySuccessActivity : BaseActivity(), WaterFallContract.WaterFallView {
    // Created in findViews, which must run before any showItems callback touches it.
    lateinit var adapter: TopicWaterFallAdapter
    // Page counter that starts at 1; load-more raises it first and showError lowers it again.
    var page = 1
    private val dataList = ArrayList<WaterFallInfo<Any>>()

    // Filled by ARouter from the "applyId" extra
    @Autowired
    @JvmField
    var applyId: Int? = 0

    // Takes this activity as its view, so results come back through showItems and showError.
    private val presenter = OrderSuccessPresenter(this)

    override fun initTitleBar() {
        showWhiteTitleBar("")
    }

    override fun findViews() {
        recyclerView.isNestedScrollingEnabled = false
        val mGridLayoutManager = GridLayoutManager(this, 2)
        recyclerView.layoutManager = mGridLayoutManager
        recyclerView.addItemDecoration(GridSpaceDecoration())
        adapter = TopicWaterFallAdapter(this, dataList, "feedback", "545")
        recyclerView.adapter = adapter
        mRefreshLayout.setOnLoadMoreListener(object : OnLoadMoreListener {
            override fun onLoadMore(refreshlayout: RefreshLayout) {
                // Raised before the request so the presenter is asked for the next page.
                page++
                loadItems()
            }
        })
        mTvOrder.setOnClickListener {
            ARouterAgent.build("/app/my_taker_giver").withInt("tabIndex", 1).navigation()
            // Closes this screen after starting navigation, so going back does not return here.
            finish()
        }
        mTvShare.setOnClickListener {
            // A null applyId is sent as the text "null", since toString on a null Int gives that.
            ShareAgent.shareByPathCode("145", ShareAgent.buildParameter().put("applyId", applyId.toString()).build())
        }
    }

    override fun setViewsValue() = loadItems()

    private fun loadItems() {
        presenter.loadWaterFall(mRequestTag, page)
    }

    override fun showError(error: String?) {
        finishRefreshing()
        error?.let {
            // Undoes the load-more step so the failed page is asked for again; for example, a
            // failure on page 3 sets page to 2, and the next load-more asks for 3 again. A null
            // error skips both the rollback and the toast.
            if (page > 1) page--
            Toast.makeText(this, it, Toast.LENGTH_SHORT).show()
        }
    }

    override fun showItems(items: MutableList<WaterFallInfo<Any>>, canLoad: Boolean) {
        finishRefreshing()
        // Page 1 replaces the current items, while later pages are added after them.
        if (page == 1) {
            adapter.mData.clear()
        }
        adapter.addData(items)
        // When canLoad is false, further load-more gestures are turned off.
        mRefreshLayout.setEnableLoadMore(canLoad)
    }

    fun finishRefreshing() {
        // Both are ended because either a refresh or a load-more may be running.
        mRefreshLayout.finishRefresh()
        mRefreshLayout.finishLoadMore()
    }

    override fun getContentViewId(): Int = R.layout.activity_apply_success

    override fun initData() {
    }

    fun onPageShown() {
    }

    fun onPageHidden() {
    }

}
