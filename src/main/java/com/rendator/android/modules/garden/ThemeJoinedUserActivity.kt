/*
 * Lists the users of a theme, with pull-to-refresh and load-more; the theme id comes through
 * ARouter as theme_id. initData is the single fetch routine, and both gesture listeners reuse it.
 * The page field acts as the cursor for which page to fetch next.
 */
package com.rendator.android.modules.garden

import android.support.v7.widget.LinearLayoutManager
import android.widget.Toast

import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.rendator.android.R
import com.rendator.android.modules.base.BaseActivity
import com.rendator.android.modules.garden.adapter.ThemeUserListAdapter
import com.rendator.android.network.api2.ApiRepository

import kotlinx.android.synthetic.main.activity_theme_user_list.*

@Route(path = "/app/theme_user_list")
class ThemeJoinedUserActivity: BaseActivity() {
    override fun getContentViewId(): Int {
        return R.layout.activity_theme_user_list
    }

    @JvmField
    @Autowired(name = "theme_id")
    var themeId: String? = "82"

    // Always names the next page to fetch. It advances only after a successful response, so a
    // failed request retries the same page.
    private var page = 1
    private val adapter: ThemeUserListAdapter by lazy {
        ThemeUserListAdapter(this@ThemeJoinedUserActivity, mutableListOf())
    }

    override fun initData() {
        val disposable = ApiRepository
                .getThemeUserList(themeId?:"0", page)
                .subscribe({
                    // Page 1 replaces the rows, and any later page appends to them.
                    if (page == 1) {
                        adapter.setUsers(it.list)
                    } else {
                        adapter.addUsers(it.list)
                    }
                    page++
                    refresh_layout.finishRefresh()
                    refresh_layout.finishLoadMore()
                }, {
                    Toast.makeText(this@ThemeJoinedUserActivity, "请求失败", Toast.LENGTH_SHORT).show()
                    refresh_layout.finishRefresh()
                    refresh_layout.finishLoadMore()
                })
        disposables.add(disposable)
    }

    override fun initTitleBar() {
        showLineTitleBar("参与花园的人")
    }

    override fun findViews() {
    }

    override fun setViewsValue() {
        // Resets the cursor so the next initData replaces the list instead of appending to it.
        refresh_layout.setOnRefreshListener {
            page = 1
            initData()
        }
        refresh_layout.setOnLoadMoreListener {
            initData()
        }
        recycler_view.adapter = adapter
        recycler_view.layoutManager = LinearLayoutManager(this)
    }
}
