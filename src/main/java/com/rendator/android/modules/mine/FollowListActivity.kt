/*
 * Shows one paged list of users, chosen by the injected type: followed accounts (1), followers (2)
 * with a fan-reward menu, or recent visitors for any other value. The base activity's hooks build
 * the title bar from type, wire pull-to-refresh and load-more, and then start an automatic
 * refresh. Each gesture adjusts page and calls loadFollowList, which picks the UserModel request
 * by type. Results land in one shared FollowAdapter that is created on the first result and
 * afterwards either cleared on page 1 or appended to. type and userId must already be set when
 * initTitleBar and the first load run, because both the title and the request read them.
 */
package com.rendator.android.modules.mine

import com.alibaba.android.arouter.facade.annotation.Route
import android.os.Bundle
import android.support.v4.content.ContextCompat
import android.support.v7.widget.DividerItemDecoration
import android.support.v7.widget.LinearLayoutManager
import android.view.View
import android.widget.TextView
import android.widget.Toast

import com.rendator.android.R
import com.rendator.android.modules.base.BaseActivity
import com.rendator.android.modules.support.adapter.FollowAdapter
import com.rendator.android.netdata.follow.FollowListBean
import com.rendator.android.netdata.follow.FollowUserBean
import com.rendator.android.network.ErrorConsumer
import com.rendator.android.network.api2.UserModel
import com.rendator.common.basic.ui.ICustomToolbarOnClick
import com.rendator.support.data.DataCenter
import com.rendator.support.thirdparty.arouter.ARouterAgent

import io.reactivex.functions.Consumer

import kotlinx.android.synthetic.main.activity_follower_list.*

@Route(path = "/app/follow_list")
class FollowListActivity : BaseActivity() {
    /**
     * 1 关注列表 0:最近访客. 2:我的粉丝
     */
    @JvmField
    var type: Int = 0
    // Sent as the request parameter for types 1 and 2, and compared with DataCenter.getUserId() to
    // pick the follower title; the visitor request does not use it.
    @JvmField
    var userId: String = ""
    // Null until the first result arrives; whether it is null decides between creating the adapter
    // and clearing or appending rows on later pages.
    private var adapter: FollowAdapter? = null

    // One-based page index sent with each request: a refresh resets it to 1, load-more increments
    // it before loading, and the error handlers roll it back.
    private var page = 1

    override fun getContentViewId(): Int {
        return R.layout.activity_follower_list
    }

    override fun initData() {
    }

    override fun initTitleBar() {
        when (type) {
            1 -> showLineTitleBar("关注列表")
            2 -> {
                createToolbar(R.layout.custom_white_toolbar_with_text_menu, object : ICustomToolbarOnClick {
                    override fun customToolbarOnClick(id: Int) {
                        when (id) {
                            R.id.back -> finish()
                        }
                    }
                })
                toolbar?.setItemOnClick(R.id.back)
                val title = if (userId == DataCenter.getUserId()) "我的粉丝" else "他的粉丝"
                toolbar?.setTitle(title, R.id.title)
                // In this toolbar layout, menu1 is a TextView used as a text menu; it is shown
                // only for the follower list and opens the fan-reward settings route.
                val menu = toolbar?.getItem(R.id.menu1) as TextView
                menu.text = "涨粉设置"
                menu.visibility = View.VISIBLE
                menu.setOnClickListener() {
                    ARouterAgent.build("/app/fans_reward_setting").navigation()
                }
            }
            else -> showLineTitleBar("最近访客")
        }
    }

    override fun findViews() {
        initRecyclerView()
        // Resetting page to 1 makes the next result replace the current rows instead of appending
        // to them.
        mRefreshLayout.setOnRefreshListener {
            page = 1
            loadFollowList()
        }
        mRefreshLayout.setOnLoadMoreListener {
            page++
            loadFollowList()
        }
    }

    override fun setViewsValue() {
        // With a zero delay, autoRefresh fires the refresh listener above, so the first page loads
        // through the same path as a pull-to-refresh.
        mRefreshLayout.autoRefresh(0)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    fun initRecyclerView() {
        mRecyclerView.layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        val decoration = DividerItemDecoration(this, DividerItemDecoration.VERTICAL)
        // If the divider drawable does not resolve, the decoration keeps its default divider.
        ContextCompat.getDrawable(this, R.drawable.common_divider)?.let {
            decoration.setDrawable(it)
        }
        mRecyclerView.addItemDecoration(decoration)

    }


    // Types 1 and 2 pass their result to bindFollowList with a placeholder text; other types
    // convert each viewer into a FollowUserBean inline. Every subscription is added to the base
    // class's disposables.
    private fun loadFollowList() {
        when (type) {
            1 -> {
                val disposable = UserModel.followUserList(userId, page)
                    .subscribe(Consumer {
                        bindFollowList(it, "关注列表")
                    }, object : ErrorConsumer() {
                        override fun onMessage(msg: String) {
                            finishRefresh()
                            // A failed load-more steps the page back: if loading page 3 fails,
                            // page returns to 2, so the next load-more requests page 3 again.
                            if (page > 1) page--
                            Toast.makeText(this@FollowListActivity, msg, Toast.LENGTH_SHORT).show()
                        }

                    })
                disposables?.add(disposable)
            }
            2 -> {
                val disposable = UserModel.followedUserList(userId, page)
                    .subscribe(Consumer {
                        bindFollowList(it, "我的粉丝")
                    }, object : ErrorConsumer() {
                        override fun onMessage(msg: String) {
                            Toast.makeText(this@FollowListActivity, msg, Toast.LENGTH_SHORT).show()
                            finishRefresh()
                            if (page > 1) page--
                        }

                    })
                disposables?.add(disposable)
            }
            else -> {
                // Unlike bindFollowList, this branch does not change whether load-more is enabled.
                val disposable = UserModel.viewerList(page).subscribe(Consumer {
                    val viewers = it
                    finishRefresh()
                    // An empty viewer page skips adapter creation; on page 1 it clears the rows
                    // already shown.
                    if (page == 1 && viewers.list.isEmpty()) {
                        adapter?.mData?.clear()
                        adapter?.notifyDataSetChanged()
                    }
                    if (viewers.list.isNotEmpty()) {
                        val list = arrayListOf<FollowUserBean>()
                        viewers.list.forEach {
                            // Only the follow status, name, avatar and id are copied; the
                            // remaining fields are set to zero, empty or false.
                            val user = FollowUserBean(it.followStatus, it.userName, it.userAvatar,
                                it.userId, 0, 0, "", 0, false)
                            list.add(user)
                        }
                        if (adapter == null) {
                            adapter = FollowAdapter(this, list, "follower")
                            adapter!!.placeholder = "我的访客"
                            mRecyclerView.adapter = adapter
                        } else {
                            if (page == 1) {
                                adapter?.mData?.clear()
                            }
                            adapter?.appendUsers(list)
                        }
                    }
                    // emptyView is shown only when an adapter exists and holds no rows; if an
                    // empty first page arrives before any adapter exists, mData is null and the
                    // view stays hidden.
                    if (adapter?.mData != null && adapter?.mData!!.size == 0) {
                        emptyView.visibility = View.VISIBLE
                    } else {
                        emptyView.visibility = View.GONE
                    }
                }, Consumer {
                    // Uses the throwable's message, or a fixed network-error text when the message
                    // is null.
                    finishRefresh()
                    if (page > 1) page--
                    Toast.makeText(
                        this,
                        (it.message ?: "网络错误"),
                        Toast.LENGTH_SHORT
                    ).show()

                })
                disposables?.add(disposable)

            }
        }

    }


    private fun bindFollowList(data: FollowListBean?, emptyString: String) {
        // finishRefresh runs for both successful and failed responses, so the refresh layout is
        // reset whatever the result.
        finishRefresh()
        // The follower response carries its users in data, while the followed-list response
        // carries them in list.
        val list = if (type == 2) data?.data else data?.list
        // next_page takes priority over nextPage, and false is the default: for example, next_page
        // null and nextPage true enables load-more.
        val isNextPage = (data?.next_page ?: data?.nextPage) ?: false
        // A null list leaves the adapter unchanged, but load-more and the empty view are still
        // updated below.
        list?.let {
            if (adapter == null) {
                // The adapter is built with the "followed" tag for both type 1 and type 2; the
                // placeholder text is what tells the two apart.
                adapter =
                    FollowAdapter(
                        this,
                        list,
                        "followed"
                    )
                adapter!!.placeholder = emptyString
                mRecyclerView.adapter = adapter
            } else {
                if (page == 1) {
                    adapter?.mData?.clear()
                }
                adapter?.appendUsers(list)
            }
        }
        mRefreshLayout.setEnableLoadMore(isNextPage)
        if (adapter?.mData != null && adapter?.mData!!.size == 0) {
            emptyView.visibility = View.VISIBLE
        } else {
            emptyView.visibility = View.GONE
        }
    }

    // Closes both the header and the footer, because the callers do not track whether a refresh or
    // a load-more started the request.
    private fun finishRefresh() {
        mRefreshLayout.finishRefresh()
        mRefreshLayout.finishLoadMore()
    }
}
