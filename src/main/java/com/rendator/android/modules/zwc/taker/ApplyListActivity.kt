/*
 * Shows a paged, pull-to-refresh list of a topic's applicants, with an empty state that differs
 * for the topic's owner. Route extras fill topicId, source and an optional first page, which
 * findViews shows at once before initData triggers a refresh from page 1. Refresh sets page to 1
 * and load-more increments it before calling loadApplyList. Its result either replaces or appends
 * the adapter data, switches between the list and the empty view, and enables load-more only when
 * the server reports a next page. A gift given through the adapter callback refreshes the list
 * again.
 */
package com.rendator.android.modules.zwc.taker

import com.alibaba.android.arouter.facade.annotation.Route
import android.support.v7.widget.LinearLayoutManager
import android.view.View
import android.widget.Toast
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import com.rendator.android.R
import com.rendator.android.common2.ErrorHandler
import com.rendator.android.modules.base.BaseActivity
import com.rendator.android.modules.zwc.taker.apply.ApplyAdapter
import com.rendator.android.netdata.taker.TopicApplyListResp
import com.rendator.android.network.api2.SCommonModel
import com.rendator.android.network.req.TakerApplyReq
import com.rendator.support.data.DataCenter
import com.rendator.support.modules.share.ShareAgent
import kotlinx.android.synthetic.main.activity_topic_apply.*

@Route(path = "/app/apply_list")
class ApplyListActivity : BaseActivity(), ApplyAdapter.ApplyCallback {

    // autoRefresh runs the OnRefreshListener registered in setViewsValue, which resets page to 1
    // and fetches.
    override fun initData() {
        mRefreshLayout.autoRefresh()
    }

    override fun getContentViewId(): Int {
        return R.layout.activity_topic_apply
    }

    override fun initTitleBar() {
        showLineTitleBar("选择申请人")
    }

    override fun findViews() {
        apply_list.adapter = mApplyAdapter
        apply_list.layoutManager = LinearLayoutManager(this@ApplyListActivity)
        // A page passed in through the route is shown before any network result arrives, and the
        // refresh then replaces it.
        mTopicApplyListResp?.list?.let {
            mApplyAdapter.setData(it)
        }
    }

    override fun setViewsValue() {
        mRefreshLayout.setOnRefreshListener(object : OnRefreshListener {
            override fun onRefresh(refreshLayout: RefreshLayout) {
                page = 1
                loadApplyList()
            }
        })
        mRefreshLayout.setOnLoadMoreListener(object : OnLoadMoreListener {
            override fun onLoadMore(refreshLayout: RefreshLayout) {
                // The page is advanced before the request; the error branch steps it back, so if
                // page 3 fails, page returns to 2 and the next load-more asks for 3 again.
                page++
                loadApplyList()
            }
        })
        shareTv.setOnClickListener {
            ShareAgent.shareByPathCode(
                "101",
                ShareAgent.buildParameter().put("topicId", topicId).build()
            )
        }
    }

    // @JvmField exposes these as plain public fields, so the generated injector can assign them
    // directly.
    @JvmField
    var mTopicApplyListResp: TopicApplyListResp? = null
    @JvmField
    var source: String? = "list"
    @JvmField
    var topicId: String? = ""

    // Built lazily so it is created on first use, after the inherited disposables exist; the
    // activity is also passed as the callback that receives onGiftGiven.
    private val mApplyAdapter by lazy { ApplyAdapter(this, mutableListOf(), disposables, this) }
    var page = 1

    fun loadApplyList() {

        // Each request asks for 10 items of the current page, filtered by topic and source.
        val disposable = SCommonModel.getTakerApplyList(TakerApplyReq(topicId, page, 10, source))
            .subscribe({
                // With an empty first page, the empty view replaces the list. The tip text and share
                // button depend on whether the current user owns the topic.
                if (it.list.size == 0 && page == 1) {
                    mRefreshLayout.visibility = View.GONE
                    emptyView.visibility = View.VISIBLE
                    if (it.topicUserId == DataCenter.getUserId()) {
                        emptyTips.text = resources.getString(R.string.giver_empty_tips)
                        shareTv.visibility = View.VISIBLE
                    } else {
                        emptyTips.text = resources.getString(R.string.taker_empty_tips)
                        shareTv.visibility = View.GONE
                    }
                } else {
                    mRefreshLayout.visibility = View.VISIBLE
                    emptyView.visibility = View.GONE
                    if (page == 1) {
                        mApplyAdapter.setData(it.list)
                    } else {
                        mApplyAdapter.addData(it.list)
                    }
                }
                // The same method serves both refresh and load-more, so both indicators are
                // finished whichever one started the request.
                mRefreshLayout.setEnableLoadMore(it.nextPage)
                mRefreshLayout.finishRefresh()
                mRefreshLayout.finishLoadMore()
            }, { error: Throwable ->
                if (page > 1) {
                    page--
                }
                mRefreshLayout.finishRefresh()
                mRefreshLayout.finishLoadMore()
                Toast.makeText(this@ApplyListActivity, ErrorHandler.getMessage(error), Toast.LENGTH_SHORT)
                    .show()
            })
        // The subscription is kept in the activity's disposables alongside its other
        // subscriptions.
        disposables.add(disposable)
    }

    override fun onGiftGiven() {
        mRefreshLayout.autoRefresh()
    }

    companion object

}
