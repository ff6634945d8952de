/*
 * Lists the user's freight coupons in a vertical list with pull-to-refresh and load-more paging.
 * initData creates the empty adapter, findViews attaches it and wires the two listeners, and
 * setViewsValue fires the first request. All three paths go through loadCoupons. It writes the
 * server's page number back into page and then increments it, so the next call asks for the
 * following page.
 */
package com.rendator.android.modules.order

import com.alibaba.android.arouter.facade.annotation.Route
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.widget.Toast
import com.rendator.android.R
import com.rendator.android.modules.base.BaseActivity
import com.rendator.android.modules.order.adapter.CouponAdapter
import com.rendator.android.modules.order.giver.ExpressExplainDialog
import com.rendator.android.network.ErrorConsumer
import com.rendator.android.network.RemoteApi
import com.rendator.common.utils.xutils.SpaceItemDecorationUtil
import kotlinx.android.synthetic.main.activity_coupon_list.*

@Route(path = "/app/coupon_list")
class CouponListActivity : BaseActivity(){
    // Next page to request. It is taken from each response and incremented, and it is reset to 1
    // by a pull-down refresh.
    var page = 1
    lateinit var mAdapter:CouponAdapter
    override fun getContentViewId(): Int = R.layout.activity_coupon_list

    override fun initData() {
        // This must run before setupRecyclerView attaches the adapter. Reading a lateinit field
        // before it is set throws.
        mAdapter = CouponAdapter(this, arrayListOf())
    }

    override fun initTitleBar() {
        showLineTitleBar("我的运费券")
    }
    override fun findViews() {
        setupRecyclerView()
        mExplainView.setOnClickListener {
            ExpressExplainDialog.create().show(supportFragmentManager, "explain")
        }
        mSmartRefreshLayout.setOnLoadMoreListener {
            loadCoupons()
        }
        mSmartRefreshLayout.setOnRefreshListener {
            page = 1
            loadCoupons()
        }
    }

    override fun setViewsValue() {
        loadCoupons()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    private fun setupRecyclerView() {
        mRecyclerView.layoutManager = LinearLayoutManager(this,LinearLayoutManager.VERTICAL,false)
        mRecyclerView.addItemDecoration(SpaceItemDecorationUtil.getSpaceItemDecoration(0,0,0,60))
        mRecyclerView.adapter = mAdapter
    }

    private fun loadCoupons() {
        disposables.add(RemoteApi.ApiRepository.getCouponList(page, null).subscribe({
            // The server's pagenum is used as given, and a response numbered 1 or less clears the
            // old rows. Example: a refresh sends 1 and gets pagenum 1, so the list is cleared and
            // refilled, and page becomes 2.
            page = it.pagenum
            if (page <= 1) {
                mAdapter.mData.clear()
            }
            it.list?.let { mAdapter.mData.addAll(it) }
            mAdapter.notifyDataSetChanged()
            page++
            mSmartRefreshLayout.setEnableLoadMore(it.isNext_page)
            finishLoading()
        }, object : ErrorConsumer() {
            override fun onMessage(message: String) {
                // On error page is left unchanged, so the next pull retries the same page, and
                // both loading indicators are stopped.
                Toast.makeText(this@CouponListActivity, message, Toast.LENGTH_SHORT).show()
                finishLoading()
            }
        }))
    }

    private fun finishLoading() {
        mSmartRefreshLayout.finishRefresh()
        mSmartRefreshLayout.finishLoadMore()
    }
}
