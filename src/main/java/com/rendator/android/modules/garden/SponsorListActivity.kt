/*
 * Lists the users who sponsored a topic, whose id arrives through ARouter as topic_id, with
 * load-more paging but no pull-to-refresh. setViewsValue sets up the list and loads page 1. Each
 * load-more gesture increments page and calls loadSponsors, which writes into the users list the
 * adapter was built on. The rows only redraw after notifyDataSetChanged.
 */
package com.rendator.android.modules.garden

import android.graphics.Color
import android.support.v4.content.ContextCompat
import android.support.v7.widget.DividerItemDecoration
import android.support.v7.widget.LinearLayoutManager

import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.rendator.android.R
import com.rendator.android.modules.base.BaseActivity
import com.rendator.android.modules.garden.adapter.FollowUserAdapter
import com.rendator.android.netdata.SponsorListResp
import com.rendator.android.network.ToastErrorConsumer
import com.rendator.android.network.api2.ApiRepository
import com.rendator.android.network.req.SponsorListReq
import com.rendator.common.utils.xutils.StatusBarUtil

import kotlinx.android.synthetic.main.activity_sponsor_list.*

import org.jetbrains.anko.backgroundColor

@Route(path = "/app/sponsor_list")
class SponsorListActivity : BaseActivity() {
    override fun getContentViewId(): Int {
        return R.layout.activity_sponsor_list
    }

    override fun initData() {
    }

    companion object

    @JvmField
    @Autowired(name = "topic_id")
    var topicId: String = ""

    /**
     * Starts at 1. Only the load-more listener raises it, and only a failed request lowers it
     * again, never below 1.
     */
    private var page = 1

    /**
     * This is the same list instance the adapter holds, so it is changed in place and never
     * replaced.
     */
    private val users = mutableListOf<SponsorListResp.User>()

    /**
     * Built on first access, which is the assignment to rv_sponsor in setViewsValue.
     */
    private val adapter by lazy {
        FollowUserAdapter(this, users, disposables)
    }

    override fun initTitleBar() {
        StatusBarUtil.darkMode(this)
        StatusBarUtil.setPaddingSmart(this, toolbar)
        showLineTitleBar("赞赏列表")
    }

    override fun findViews() {
    }

    override fun setViewsValue() {
        toolbar?.backgroundColor = Color.WHITE
        // With refresh turned off, page 1 is requested only once, from setViewsValue.
        refresh_layout.setEnableRefresh(false)
        rv_sponsor.layoutManager = LinearLayoutManager(this)
        val itemDecoration = DividerItemDecoration(this, DividerItemDecoration.VERTICAL)
        ContextCompat.getDrawable(this, R.drawable.common_divider)?.let { itemDecoration.setDrawable(it) }
        rv_sponsor.addItemDecoration(itemDecoration)
        rv_sponsor.adapter = adapter
        refresh_layout.setOnLoadMoreListener {
            page++
            loadSponsors()
        }
        loadSponsors()
    }

    private fun loadSponsors() {
        val req = SponsorListReq(topicId, page)
        val disposable = ApiRepository.getSponsorList(req).subscribe({
            // Page 1 replaces any earlier rows, and later pages append to them.
            if (page == 1) {
                users.clear()
            }
            users.addAll(it.list)
            adapter.notifyDataSetChanged()
            refresh_layout.setEnableLoadMore(it.nextPage)
            finishLoadMore()
        }, {
            ToastErrorConsumer().accept(it)
            // Rolls back the load-more increment so the next gesture retries that page. For
            // example, a failed page 3 leaves page at 2.
            if (page > 1) {
                page--
            }
            finishLoadMore()
        })
        disposables.add(disposable)
    }

    private fun finishLoadMore() {
        refresh_layout.finishLoadMore()
    }
}
