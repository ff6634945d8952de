/*
 * Shows a tabbed screen in which tab_container mirrors the pages that a PublishGardenPagerAdapter
 * supplies to view_pager.
 */
package com.rendator.android.modules.garden

import com.alibaba.android.arouter.facade.annotation.Route
import com.rendator.android.R
import com.rendator.android.modules.base.BaseActivity
import com.rendator.android.modules.garden.adapter.PublishGardenPagerAdapter

import kotlinx.android.synthetic.main.activity_joined_theme.*

@Route(path = "/app/theme_joined")
class ThemeJoinedActivity: BaseActivity() {
    override fun getContentViewId(): Int {
        return R.layout.activity_joined_theme
    }

    override fun initData() {
    }

    override fun initTitleBar() {
        showWhiteTitleBar("我的花园")
    }

    override fun findViews() {
    }

    override fun setViewsValue() {
        view_pager.adapter = PublishGardenPagerAdapter(supportFragmentManager)
        // Keeps up to two pages on each side of the current one alive, so switching between nearby
        // tabs does not recreate their fragments.
        view_pager.offscreenPageLimit = 2
        tab_container.setupWithViewPager(view_pager)
    }
}
