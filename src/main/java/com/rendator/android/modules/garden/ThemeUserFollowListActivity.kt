/*
 * Shows one user's follow lists as a tabbed pager whose pages come from UserGardenPagerAdapter.
 * The user id comes from the "userId" route extra, and setViewsValue attaches the tab strip so the
 * tabs follow the adapter's pages.
 */
package com.rendator.android.modules.garden

import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.rendator.android.R
import com.rendator.android.modules.base.BaseActivity
import com.rendator.android.modules.garden.adapter.UserGardenPagerAdapter
import kotlinx.android.synthetic.main.activity_joined_theme.*

/**
 * 用户的关注列表
 */
@Route(path = "/app/follow_theme_user")
class ThemeUserFollowListActivity : BaseActivity() {
    // Marked for ARouter injection under the "userId" key, and @JvmField exposes it as a plain
    // Java field that the injector can assign.
    @Autowired(name="userId")
    @JvmField
    var userId: String? = ""

    override fun findViews() {
    }

    override fun setViewsValue() {
        // A null id falls back to an empty string, so the adapter always gets a non-null value.
        view_pager.adapter= UserGardenPagerAdapter(supportFragmentManager,userId?:"")
        tab_container.setupWithViewPager(view_pager)
    }

    override fun initData() {
    }

    override fun getContentViewId(): Int {
        return R.layout.activity_joined_theme
    }

    override fun initTitleBar() {
        showWhiteTitleBar("我关注的")
    }
}
