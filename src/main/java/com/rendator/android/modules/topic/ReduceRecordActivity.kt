/*
 * Shows a paged list of reduce records for one topic, fetched through TopicModel.getReduceFlow and
 * displayed by TopicDetailUserAdapter inside a SmartRefreshLayout. Pull-to-refresh resets page to
 * 1 and load-more increments it, and both then call loadRecords, which replaces the rows on page 1
 * and appends them on later pages. setViewsValue creates the adapter and calls autoRefresh, so the
 * first load relies on the refresh listener set in initData being in place when the refresh fires.
 * Each request is added to disposables, and every result or error stops both the refresh and the
 * load-more indicators.
 */
package com.rendator.android.modules.topic

import com.alibaba.android.arouter.facade.annotation.Route
import android.os.Bundle
import android.support.v4.content.ContextCompat
import android.support.v7.widget.DividerItemDecoration
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.widget.Toast
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import com.rendator.android.R
import com.rendator.android.common2.ErrorHandler
import com.rendator.android.modules.base.BaseActivity
import com.rendator.android.modules.topic.adapter.TopicDetailUserAdapter
import com.rendator.android.netdata.detail.ReduceResp
import com.rendator.android.network.api2.TopicModel
import com.rendator.android.network.req.ReduceReq

@Route(path = "/app/reduce_record_list")
class ReduceRecordActivity : BaseActivity() {

    @JvmField
    var topicId: String? = ""

    /**
     * Page of the most recent request, starting at 1. The error path steps it back so that a
     * failed load-more can be retried with the same page number.
     */
    var page: Int = 1

    /**
     * Only this class replaces the adapter, in setViewsValue, while loadRecords changes its mData
     * list in place.
     */
    var adapter: TopicDetailUserAdapter? = null
        private set

    override fun getContentViewId(): Int {
        return R.layout.activity_reduce_record
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun initTitleBar() {
        showLineTitleBar("竞拍")
    }

    override fun findViews() {
        findViewById<RecyclerView>(R.id.mRecyclerView).apply {
            layoutManager = LinearLayoutManager(this@ReduceRecordActivity, LinearLayoutManager.VERTICAL,false)

            val itemDecoration = DividerItemDecoration(this@ReduceRecordActivity, DividerItemDecoration.VERTICAL)
            ContextCompat.getDrawable(this@ReduceRecordActivity,R.drawable.common_divider)?.let {
                itemDecoration.setDrawable(it)
            }
            addItemDecoration(itemDecoration)
        }
    }

    override fun setViewsValue() {
        adapter = TopicDetailUserAdapter(this@ReduceRecordActivity,arrayListOf())

        findViewById<RecyclerView>(R.id.mRecyclerView).adapter = adapter

        findViewById<SmartRefreshLayout>(R.id.mRefreshLayout).autoRefresh()
    }

    override fun initData() {
        findViewById<SmartRefreshLayout>(R.id.mRefreshLayout).setOnRefreshListener(OnRefreshListener {
            // A refresh always restarts at the first page, which makes loadRecords clear the old
            // rows.
            page = 1
            loadRecords()
        })

        findViewById<SmartRefreshLayout>(R.id.mRefreshLayout).setOnLoadMoreListener(OnLoadMoreListener {
            // Advanced before the request is sent. If the request fails, loadRecords decrements it
            // again, so a failed page 3 goes back to 2.
            page++
            loadRecords()
        })
    }

    private fun loadRecords() {
        disposables?.add(
            TopicModel.getReduceFlow(ReduceReq(topicId ?: "", page)).subscribe({
                resp: ReduceResp ->
                finishRefreshing()
                // Page 1 means a refresh, so stale rows are dropped before the new ones are added.
                // Later pages only append.
                if (page == 1){
                    adapter?.mData?.clear()
                }
                adapter?.mData?.addAll(resp.list)
                adapter?.notifyDataSetChanged()
            },{t: Throwable ->
                finishRefreshing()
                // Only pages above 1 are rolled back, so a failed refresh leaves page at 1 rather
                // than 0.
                if (page > 1) {
                    page--
                }
                Toast.makeText(this@ReduceRecordActivity, ErrorHandler.getErrorMessage(t), Toast.LENGTH_SHORT).show()
            })
        )
    }

    /**
     * Both indicators are stopped because loadRecords does not track whether a refresh or a
     * load-more started the request.
     */
    private fun finishRefreshing(){
        findViewById<SmartRefreshLayout>(R.id.mRefreshLayout).finishRefresh()
        findViewById<SmartRefreshLayout>(R.id.mRefreshLayout).finishLoadMore()
    }
}
