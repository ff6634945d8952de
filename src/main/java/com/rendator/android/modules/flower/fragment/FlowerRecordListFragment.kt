/*
 * Shows one type of flower log as a paged list with pull-to-refresh and load-more. Refresh resets
 * pageNum to 1 before asking the presenter, and load-more asks for the stored pageNum. Each
 * response comes back through showFlowerLog, which replaces or appends rows, takes the next page
 * from the response, sets load-more from nextPage and updates the empty view. pageType, given to
 * newInstance, picks the log type that is requested and which empty-state hint appears.
 */
package com.rendator.android.modules.flower.fragment

import android.content.Context
import android.support.v7.widget.LinearLayoutManager
import android.view.View
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import com.rendator.android.R
import com.rendator.android.modules.base.fragment.MVPFragment
import com.rendator.android.modules.base.mvp.presenter.BasePresenter2
import com.rendator.android.modules.flower.FlowerRecordListActivity
import com.rendator.android.modules.flower.adapter.FlowerRecordAdapter
import com.rendator.android.modules.flower.contract.FlowerRecordContract
import com.rendator.android.modules.flower.presenter.FlowerLogPresenter
import com.rendator.android.netdata.flower.Data
import com.rendator.android.netdata.flower.MyFlowerLogResp
import kotlinx.android.synthetic.main.fragment_flower_record_list.*

class FlowerRecordListFragment :MVPFragment<BasePresenter2<*>>(), FlowerRecordContract.View2 {


    companion object Factory {
        fun newInstance(pageType: Int): FlowerRecordListFragment {

            val fragment = FlowerRecordListFragment()
            fragment.pageType = pageType
            return fragment
        }
    }

    override fun createPresenter(): BasePresenter2<*> {
        return newPresenter()
    }

    fun newPresenter() = FlowerLogPresenter(this, disposables)


    private var pageType = 1

    private var pageNum = 1

    private val adapter by lazy {
        FlowerRecordAdapter(activity as Context, mutableListOf<Data>())
    }


    override fun showFlowerLog(resp: MyFlowerLogResp) {
        refreshComplete()
        // Page 1 means a first load or a refresh, so old rows are dropped before the new ones are
        // added.
        if(pageNum == 1){
            adapter.mData.clear()
        }
        adapter.mData.addAll(resp.data)
        adapter.notifyDataSetChanged()
        // The next page follows the server's number: pagenum 2 makes the next load-more ask for
        // page 3.
        pageNum = resp.pagenum + 1
        mSmartRefreshLayout.setEnableLoadMore(resp.nextPage)
        updateEmptyState()
        // A null credit returns from showFlowerLog here, so setFlowerCount is skipped.
        try {
            (activity as FlowerRecordListActivity).setFlowerCount(resp.credit?:return)
        } catch (e: Exception) {
            // the host activity may be missing or of another type; the count is then not shown
        }
    }

    override fun showError(s: String?) {
        // Both indicators are stopped so a failed request does not leave them running.
        super<MVPFragment>.showError(s)
        refreshComplete()
    }

    override fun initViews() {
        mSmartRefreshLayout.setOnRefreshListener(object : OnRefreshListener {
            override fun onRefresh(refreshLayout: RefreshLayout) {
                pageNum = 1
                (presenter as FlowerLogPresenter).loadFlowerLog(pageType, pageNum)
            }
        })
        mSmartRefreshLayout.setOnLoadMoreListener(object : OnLoadMoreListener {
            override fun onLoadMore(refreshLayout: RefreshLayout) {
                (presenter as FlowerLogPresenter).loadFlowerLog(pageType, pageNum)
            }
        })
        // This hint is visible only in the empty state of types other than 1, and tapping it
        // closes the host activity.
        mTvType2.setOnClickListener {
            activity?.finish()
        }
        updateEmptyState()
        mRv.layoutManager = LinearLayoutManager(activity)
        mRv.adapter = adapter
    }

    private fun refreshComplete(){
        mSmartRefreshLayout.finishRefresh()
        mSmartRefreshLayout.finishLoadMore()
    }

    private fun updateEmptyState(){
        if(adapter.mData.size > 0){
            mLlEmpty.visibility = View.GONE
        } else {
            mLlEmpty.visibility = View.VISIBLE
            if(pageType == 1){
                mTvType1.visibility = View.VISIBLE
                mTvType2.visibility = View.GONE
            } else {
                mTvType1.visibility = View.GONE
                mTvType2.visibility = View.VISIBLE
            }
            // An empty list turns load-more off, even right after showFlowerLog enabled it from
            // nextPage.
            mSmartRefreshLayout.setEnableLoadMore(false)
        }
    }

    // The first load uses the current pageNum, which is 1 on a new fragment.
    override fun loadData() {
        (presenter as FlowerLogPresenter).loadFlowerLog(pageType,pageNum)
    }

    override fun getLayoutId() = R.layout.fragment_flower_record_list
}
