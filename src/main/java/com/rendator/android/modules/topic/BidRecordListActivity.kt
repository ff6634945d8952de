/*
 * Lists the bid records of one topic in a RecyclerView, with pull-to-refresh and load-more paging.
 * setViewsValue attaches an adapter over an empty list and calls autoRefresh. The refresh listener
 * resets page to 1, the load-more listener advances it, and both call loadBids to request that
 * page for topicId. A page-1 result replaces the rows and later pages are appended. A failed
 * load-more steps page back so that the same page is requested again.
 */
package com.rendator.android.modules.topic

import com.alibaba.android.arouter.facade.annotation.Route
import android.os.Bundle
import android.support.v4.content.ContextCompat
import android.support.v7.widget.DividerItemDecoration
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.widget.Toast
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import com.rendator.android.R
import com.rendator.android.modules.base.BaseActivity
import com.rendator.android.modules.topic.adapter.BidRecordAdapter
import com.rendator.android.netdata.detail.BidBean
import com.rendator.android.network.ErrorConsumer
import com.rendator.android.network.api2.TopicModel
import com.rendator.android.network.req.BidsReq
import kotlinx.android.synthetic.main.activity_bid_record_list.*

@Route(path = "/app/bid_record_list")
class BidRecordListActivity : BaseActivity() {

    // ARouter's @Autowired maps the topic_id parameter onto this field, and @JvmField exposes it
    // as a plain field for that injection.
    @Autowired(name = "topic_id")
    @JvmField
    var topicId = ""

    var adapter: BidRecordAdapter? = null
        private set

    // This is a 1-based page index shared by both listeners and loadBids. Refresh resets it,
    // load-more raises it, and a failed load-more lowers it.
    var page = 1

    override fun getContentViewId(): Int {
        return R.layout.activity_bid_record_list
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun initData() {
        mRefreshLayout.setOnRefreshListener(OnRefreshListener {
            page = 1
            loadBids()
        })
        mRefreshLayout.setOnLoadMoreListener(OnLoadMoreListener {
            // The page is advanced before the request is sent, so loadBids asks for the next page.
            page++
            loadBids()
        })
    }

    private fun loadBids() {
        val disposable = TopicModel.getBidsList(BidsReq(topicId, page))
                .subscribe({resp ->
                    finishRefreshing()
                    // Page 1 means a refresh, so the old rows are cleared before the new ones are
                    // added. While adapter is null, the result is dropped.
                    if (page == 1) {
                        adapter?.mData?.clear()
                    }
                    adapter?.mData?.addAll(resp.list)
                    adapter?.notifyDataSetChanged()
                }, object : ErrorConsumer() {
                    override fun onMessage(msg: String) {
                        finishRefreshing()
                        // This undoes the load-more increment. For example, a failed request for
                        // page 3 leaves page at 2, so the next load-more asks for 3 again. Page 1
                        // is never lowered.
                        if (page > 1) page--
                        Toast.makeText(this@BidRecordListActivity, msg, Toast.LENGTH_SHORT).show()
                    }
                })
        disposables?.add(disposable)
    }

    // Ends the refresh and load-more states of the refresh layout
    private fun finishRefreshing() {
        mRefreshLayout.finishRefresh()
        mRefreshLayout.finishLoadMore()
    }

    override fun initTitleBar() {
        showLineTitleBar("竞拍")
    }

    override fun findViews() {
        mRecyclerView.layoutManager = LinearLayoutManager(this, RecyclerView.VERTICAL, false)

        val dividerItemDecoration = DividerItemDecoration(
                this,
                DividerItemDecoration.VERTICAL
        )
        ContextCompat.getDrawable(
                this,
                R.drawable.common_divider
        )?.let { dividerItemDecoration.setDrawable(it) }
        mRecyclerView.addItemDecoration(dividerItemDecoration)
    }

    override fun setViewsValue() {
        // The adapter starts with an empty list, which loadBids later fills.
        val mData: MutableList<BidBean> = ArrayList()
        // The adapter wraps the same mData list that loadBids clears and appends to through
        // adapter.mData.
        adapter = BidRecordAdapter(this, mData)
        mRecyclerView.adapter = adapter
        // autoRefresh runs the refresh listener set in initData, and that listener performs the
        // first load with page 1.
        mRefreshLayout.autoRefresh()
    }
}
