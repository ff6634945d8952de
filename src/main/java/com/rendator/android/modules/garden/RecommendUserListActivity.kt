/*
 * Shows a pull-to-refresh, load-more list of recommended users, paged from the server. Each
 * gesture adjusts page and then calls loadRecommendUsers. On success the handler fills the
 * adapter; on failure it rolls the page back. So page is shared state that both listeners and both
 * handlers change.
 */
package com.rendator.android.modules.garden

import android.support.v7.widget.LinearLayoutManager
import android.widget.Toast
import com.alibaba.android.arouter.facade.annotation.Route

import com.rendator.android.R
import com.rendator.android.modules.base.BaseActivity
import com.rendator.android.modules.garden.adapter.feed.adapter.RecommendUserAdapter2
import com.rendator.android.network.ErrorConsumer
import com.rendator.android.network.api2.ApiRepository
import com.rendator.common.utils.xutils.SpaceItemDecorationUtil

import kotlinx.android.synthetic.main.activity_recommend_user_list.*

import org.jetbrains.anko.dip

@Route(path = "/app/recommend_users")
class RecommendUserListActivity : BaseActivity() {
    /**
     * Page 2 acts as the first page: refresh resets to it, a response for it clears the list, and
     * a failure never moves page below it.
     */
    var page = 2
    // Created lazily on the first response and then attached to the list
    var adapter: RecommendUserAdapter2? = null

    override fun getContentViewId(): Int {
        return R.layout.activity_recommend_user_list
    }

    override fun initData() {
    }

    override fun initTitleBar() {
        showWhiteTitleBar("推荐享友")
    }

    override fun findViews() {
        refreshLayout.setOnRefreshListener {
            page = 2
            loadRecommendUsers()
        }
        refreshLayout.setOnLoadMoreListener {
            page++
            loadRecommendUsers()
        }
        recyclerView.layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)

        recyclerView.addItemDecoration(SpaceItemDecorationUtil.getSpaceItemDecoration(dip(10), dip(10), dip(10), 0))
    }

    override fun setViewsValue() {
        loadRecommendUsers()
    }

    private fun loadRecommendUsers() {
        // Order matters on success: the clear check reads the requested page before rep.pageNum,
        // when present, replaces page with the server's value.
        val disposable = ApiRepository.getRecommendUsers(page).subscribe({ rep ->
            finishRefreshAndLoad()
            if (adapter == null) {
                adapter = RecommendUserAdapter2(this, "推荐享友列表", false, "userList")
                recyclerView.adapter = adapter
            }
            if (page == 2) {
                adapter?.getUsers()?.clear()
            }
            rep.list?.apply {
                adapter?.getUsers()?.addAll(this)
                adapter?.notifyDataSetChanged()
            }
            refreshLayout.setEnableLoadMore(rep.nextPage)
            rep.pageNum?.apply { page = this }
        }, object : ErrorConsumer() {
            override fun onMessage(msg: String) {
                finishRefreshAndLoad()
                // Undoes the load-more increment so the next gesture asks for the same page again.
                // For example, a failed page 3 sets page back to 2.
                if (page > 2) {
                    page--
                }
                Toast.makeText(this@RecommendUserListActivity, msg, Toast.LENGTH_SHORT).show()
            }
        })
        disposables.add(disposable)
    }

    private fun finishRefreshAndLoad() {
        refreshLayout.finishRefresh()
        refreshLayout.finishLoadMore()
    }
}
